package edu.norrovo.consystlab.sudokuSolver;

/**
 * One value taken out of the domain of the variable with the given "line,column" index.
 */
public class variableIndexAndValueGrouping
{
    private String variableIndex;
    private String value;

    /**
     * Both parts are kept as text; the index is not parsed or checked here.
     */
    public variableIndexAndValueGrouping(String newVariableIndex, String newValue)
    {
        variableIndex = newVariableIndex;
        value = newValue;
    }

    public String getVariableIndex()
    {
        return(variableIndex);
    }

    public String getValue()
    {
        return(value);
    }
}
