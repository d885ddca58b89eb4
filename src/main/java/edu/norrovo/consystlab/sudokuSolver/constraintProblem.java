/*
 * Holds one grid puzzle as a constraint problem: variables keyed by "line,column" strings, named
 * domains, binary constraints keyed by their scope list, row, column and unit constraints keyed by
 * strings such as "L1", "C1" and "U1,1", and descriptive metadata. Every constructor adds the new
 * problem to Globals.allProblems. The grid size lives in four package-visible counters, set by
 * setDimensions, setDimensionsForXML3 or the private constructor and read directly by classes such
 * as backTrackSearch. copy builds a problem of the same name and size and rebuilds every
 * constraint from the grid layout. Each list registered as a domain reduction listener receives
 * every reduction passed to addDomainReduction.
 */
package edu.norrovo.consystlab.sudokuSolver;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class constraintProblem 
{    // %%% Inefficient to use Strings for hashtable access!!!
    private String suType;
    /**
     * Descriptive metadata that the setters and getters below store and return.
     */
    private String sourceValue;
    private int lowerDiffValue;
    private int upperDiffValue;
    private int levelDiffValue;
    private String origNameValue;
    private String descValue;
    private String problemName;
    private Hashtable problemRelations;
    private Hashtable problemVariables;
    /**
     * Keyed by the scope List itself; Hashtable compares List keys by content, so a lookup needs a
     * list with the same variables in the same order.
     */
    private Hashtable problemBinaryIntensiveConstraints;
    private Hashtable problemNonBinaryIntensiveConstraints;
    private Hashtable problemDomains;
    /**
     * Each entry is a List that collects reductions; addDomainReduction appends the same grouping
     * object to every entry.
     */
    private Collection domainReductionListeners = new LinkedList();

    /**
     * All four stay 0 until a dimension setter or the private constructor assigns them; the grid
     * loops here run from 1 up to totalLines and totalColumns.
     */
    int linesPerUnit;
    int columnsPerUnit;
    int totalLines;
    int totalColumns;

    /**
     * Gives the problem a random lowercase name and empty tables, and leaves all four dimensions
     * at 0.
     */
    public constraintProblem()
    {
        super();
        problemName = generateName();
        Globals.allProblems.add(this);
        problemDomains = new Hashtable();
        problemVariables = new Hashtable();
        problemRelations = new Hashtable();
        problemBinaryIntensiveConstraints = new Hashtable();
        problemNonBinaryIntensiveConstraints = new Hashtable();
        linesPerUnit = 0;
        columnsPerUnit = 0;
        totalLines = 0;
        totalColumns = 0;
    }

    /**
     * Same as the default constructor, but the problem takes the given name instead of a random
     * one.
     */
    public constraintProblem(String tempUserName)
    {
        problemName = tempUserName;
        Globals.allProblems.add(this);
        problemDomains = new Hashtable();
        problemVariables = new Hashtable();
        problemRelations = new Hashtable();
        problemBinaryIntensiveConstraints = new Hashtable();
        problemNonBinaryIntensiveConstraints = new Hashtable();
        linesPerUnit = 0;
        columnsPerUnit = 0;
        totalLines = 0;
        totalColumns = 0;
    }

    /**
     * The copy keeps this problem's name and dimensions, and the private constructor adds it to
     * Globals.allProblems as well.
     */
    public constraintProblem copy()
    {
      constraintProblem myCopy = new
      constraintProblem(problemName,linesPerUnit,columnsPerUnit,totalLines,totalColumns);

          // Copy all domains.
          Enumeration tempEnumeration = problemDomains.elements(); 
          // After the loop this holds the domain copy returned last, and every new variable takes
          // that domain's name; with a single domain, as in a Sudoku, that is the only one.
          problemDomain myNewDomain = null;
          while (tempEnumeration.hasMoreElements()) 
              myNewDomain = ((problemDomain) tempEnumeration.nextElement()).copy(myCopy);

        // Copy all variables in relative order.
        Iterator i = this.getAllVariables().iterator();
        // Iteration follows the hashtable's order, not grid order; each new variable reuses the
        // old index, so keys such as "3,7" carry over.
        while (i.hasNext())
        {
            problemVariable tempVariable = (problemVariable) i.next();
            problemVariable tempNewVariable = new problemVariable(tempVariable.getIndex(),myCopy);
            tempNewVariable.setDomain(myNewDomain.getName());
            // Copy variable assignment. %%% check null
            if (tempVariable.isAssigned())
                tempNewVariable.setAssigned(tempVariable.getAssigned());
            // Get the domain of the old variable.
            List tempOldDomain = tempVariable.getEntireDomain();
            Iterator j = tempOldDomain.iterator();
            List newCurrentDomain = new LinkedList();
            while (j.hasNext())
            {
                String element = (String) j.next();
                String newElement = new String(element);
                newCurrentDomain.add(newElement);
            }
            tempNewVariable.setCurrentDomain(newCurrentDomain);
        }

        // Build binary intensive constraints and their relations.
        for (int cellLineIndex=1;cellLineIndex<=myCopy.totalLines;cellLineIndex++)
          for (int cellColumnIndex=1;cellColumnIndex<=myCopy.totalColumns;cellColumnIndex++)
            {
                // Pairs each cell with every later cell in its row and every lower cell in its
                // column, so each pair is built once; a 9 by 9 grid gets 324 row pairs and 324
                // column pairs.
                for (int colpointer=cellColumnIndex+1;colpointer<=myCopy.totalColumns;colpointer++)
                    new binaryIntensiveConstraint(cellLineIndex+","+cellColumnIndex+" "+cellLineIndex+","+colpointer,myCopy);
                for (int rowPointer=cellLineIndex+1;rowPointer<=myCopy.totalLines;rowPointer++)
                    new binaryIntensiveConstraint(cellLineIndex+","+cellColumnIndex+" "+rowPointer+","+cellColumnIndex,myCopy);
            }

        // Build unit constraint pairs (unit then cell-based).
        for (int logicOrderUnitLine=0;logicOrderUnitLine<myCopy.columnsPerUnit;logicOrderUnitLine++)
            for (int logicOrderUnitColumn=0;logicOrderUnitColumn<myCopy.linesPerUnit;logicOrderUnitColumn++)
                for (int unitLineIndex=1;unitLineIndex<=myCopy.linesPerUnit;unitLineIndex++)
                    for (int unitColumnIndex=1;unitColumnIndex<myCopy.columnsPerUnit;unitColumnIndex++)
                        for (int linePointerIndex=1;linePointerIndex<=myCopy.linesPerUnit;linePointerIndex++)
                            for (int columnPointerIndex=(unitColumnIndex+1);columnPointerIndex<=myCopy.columnsPerUnit;columnPointerIndex++)
                                if (linePointerIndex != unitLineIndex)
                                    new binaryIntensiveConstraint((logicOrderUnitLine*myCopy.linesPerUnit)+unitLineIndex+","+((logicOrderUnitColumn*myCopy.columnsPerUnit)+unitColumnIndex)+" "+((logicOrderUnitLine*myCopy.linesPerUnit)+linePointerIndex)+","+((logicOrderUnitColumn*myCopy.columnsPerUnit)+columnPointerIndex),myCopy);

        // Build all row-based constraints.
        for (int rowIndex=1;rowIndex<=myCopy.totalLines;rowIndex++)
        {
            // Builds a space-separated scope such as "1,1 1,2 " up to the last column, and keys
            // the constraint "L" plus the row number.
            String variablesAffected = "";
            for (int colIndex=1;colIndex<=myCopy.totalColumns;colIndex++)
                variablesAffected += rowIndex+","+colIndex+" ";
            variablesAffected.trim();
            new nonBinaryIntensiveConstraint(variablesAffected,myCopy,"L"+rowIndex);
        }

        // Build all column-based constraints.
        for (int colIndex=1;colIndex<=myCopy.totalLines;colIndex++)
        {
            // Same as the rows, but lists the cells of one column and uses the key "C" plus the
            // column number.
            String variablesAffected = "";
            for (int rowIndex=1;rowIndex<=myCopy.totalColumns;rowIndex++)
                variablesAffected += rowIndex+","+colIndex+" ";
            variablesAffected.trim();
            new nonBinaryIntensiveConstraint(variablesAffected,myCopy,"C"+colIndex);
        }

        // Build all unit-based constraints.
        for (int unitRowIndex=0;unitRowIndex<myCopy.columnsPerUnit;unitRowIndex++)
            for (int unitCollIndex=0;unitCollIndex<myCopy.linesPerUnit;unitCollIndex++)
            {
                String variablesAffected = "";
                for (int unitLineIndex=1;unitLineIndex<=myCopy.linesPerUnit;unitLineIndex++)
                    for (int unitColumnIndex=1;unitColumnIndex<=myCopy.columnsPerUnit;unitColumnIndex++)
                        variablesAffected += ((unitRowIndex*myCopy.linesPerUnit)+unitLineIndex)+","+((unitCollIndex*myCopy.columnsPerUnit)+unitColumnIndex)+" ";
                variablesAffected.trim();
                new nonBinaryIntensiveConstraint(variablesAffected,myCopy,"U"+(unitRowIndex+1)+","+(unitCollIndex+1));
            }

      // Copy domain reductions.
      Collection oldDomainReductionListeners = domainReductionListeners;
      Collection newDomainReductionListeners = new LinkedList();
      i = oldDomainReductionListeners.iterator();
      while (i.hasNext())
      {
        // Get the next list of reductions.
        List currentListener = (LinkedList) i.next();
        List newCurrentListener = new LinkedList();

        // Copy each deduction.
        Iterator j = currentListener.iterator();
        while (j.hasNext())
        {
          // Get the next variable and string reduced from its domain.
          variableIndexAndValueGrouping currentReduction = (variableIndexAndValueGrouping) j.next();
          String currentValue = currentReduction.getValue();
          String copyValue = new String(currentValue);
          problemVariable copyVariable = myCopy.getVariable(currentReduction.getVariableIndex());
          variableIndexAndValueGrouping newReduction = new variableIndexAndValueGrouping(copyVariable.getIndex(),copyValue);
        }
      }

      return(myCopy);
      
    }

    /**
     * Used only by copy; it sets the four dimension counters directly instead of deriving them,
     * and it keeps the given name.
     */
    private constraintProblem (String tempName,int tempLinesPerUnit,int tempColumnsPerUnit,int tempTotalLines,int tempTotalColumns)
    {
        problemName = tempName;
        Globals.allProblems.add(this);
        problemDomains = new Hashtable();
        problemVariables = new Hashtable();
        problemRelations = new Hashtable();
        problemBinaryIntensiveConstraints = new Hashtable();
        problemNonBinaryIntensiveConstraints = new Hashtable();
        linesPerUnit = tempLinesPerUnit;
        columnsPerUnit = tempColumnsPerUnit;
        totalLines = tempTotalLines;
        totalColumns = tempTotalColumns;
    }

    /**
     * Returns the name, so a list of problems displays by name.
     */
    public String toString()
    {
        return(problemName);
    }

    public void setName(String name)
    {
        problemName = name;
    }

    public String getName()
    {
        return(problemName);
    }

    /**
     * Takes the unit height and width as strings; the grid is square with the product as its side,
     * so "3" and "2" give a 6 by 6 grid. Non-numeric input makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void setDimensions(String newLines,String newColumns)
    {
        linesPerUnit = Integer.parseInt(newLines);
        columnsPerUnit = Integer.parseInt(newColumns);
        totalLines = linesPerUnit*columnsPerUnit;
        totalColumns = totalLines;
    }

    // Set dimensions for 3 x 3 puzzle.
    public void setDimensionsForXML3(String newLines,String newColumns)
    {
        // Takes the total sizes and assumes three units each way; integer division makes both "9"
        // and "10" give units of 3.
        totalLines = Integer.parseInt(newLines);
        totalColumns = Integer.parseInt(newColumns);
        linesPerUnit = totalLines/3;
        columnsPerUnit = totalColumns/3;
    }

    public void setSuType(String type)
    {
        suType = type;
    }

    public void setSourceValue(String source)
    {
        sourceValue = source;
    }

    public void setLowerDiffValue(int lower)
    {
        lowerDiffValue = lower;
    }

    public void setUpperDiffValue(int upper)
    {
        upperDiffValue = upper;
    }

    public void setLevelDiffValue(int level)
    {
        levelDiffValue = level;
    }

    public void setOrigNameValue(String orig)
    {
        origNameValue = orig;
    }

    public void setDescValue(String desc)
    {
        descValue = desc;
    }

    public String getSuType()
    {
        return(suType);
    }

    public String getSourceValue()
    {
        return(sourceValue);
    }

    public int getLowerDiffValue()
    {
        return(lowerDiffValue);
    }

    public int getUpperDiffValue()
    {
        return(upperDiffValue);
    }

    public int getLevelDiffValue()
    {
        return(levelDiffValue);
    }

    public String getOrigNameValue()
    {
        return(origNameValue);
    }

    public String getDescValue()
    {
        return(descValue);
    }

    public int getLinesPerUnit()
    {
        return(linesPerUnit);
    }

    public int getColumnsPerUnit()
    {
        return(columnsPerUnit);
    }

    /**
     * Keyed by the variable's index, so a second variable with the same index replaces the first;
     * Hashtable throws NullPointerException on a null key or value.
     */
    public void addVariable(problemVariable newVariable)
    {
        problemVariables.put(newVariable.getIndex(),newVariable);
    }

    /**
     * Returns null when no variable has that "line,column" key.
     */
    public problemVariable getVariable(String variableName)
    {
        return((problemVariable) problemVariables.get(variableName));
    }

    public void addDomain(problemDomain newDomain,String domainName)
    {
        problemDomains.put(domainName,newDomain);
    }

    /**
     * Returns null for an unknown domain name.
     */
    public problemDomain getDomain(String domainName)
    {
        return((problemDomain) (problemDomains.get(domainName)));
    }

    public problemDomain getDomain()
    {
        // Only a problem with exactly one domain has a single domain to return.
        if (problemDomains.size() == 1)
          return((problemDomain) ((new LinkedList(problemDomains.values())).element()));
        return(null);
    }

    /**
     * A later constraint with an equal scope list replaces the earlier one.
     */
    public void addBinaryIntensiveConstraint(problemConstraint newConstraint,List constraintScopeVariables)
    {
        problemBinaryIntensiveConstraints.put(constraintScopeVariables,newConstraint);
    }

    /**
     * Stamps the key onto the constraint before storing it, so the stored key and the constraint's
     * own key match; anything but a nonBinaryIntensiveConstraint fails here with
     * ClassCastException.
     */
    public void addNonBinaryIntensiveConstraint(problemConstraint newConstraint,String key)
    {
        ((nonBinaryIntensiveConstraint) newConstraint).setKey(key);
        problemNonBinaryIntensiveConstraints.put(key,newConstraint);
    }

    public problemConstraint getNonBinaryIntensiveConstraint(String constraintKey)
    {
        return((problemConstraint) (problemNonBinaryIntensiveConstraints.get(constraintKey)));
    }

    public problemConstraint getConstraint(List constraintKey)
    {
        return((problemConstraint) (problemBinaryIntensiveConstraints.get(constraintKey)));
    }

    /**
     * Returns the table's live values view, so constraints added later show up in it; only the
     * binary constraints are included.
     */
    public Collection getAllConstraints()
    {
        return(problemBinaryIntensiveConstraints.values());
    }

    public Collection getAllNonBinaryIntensiveConstraints()
    {
        return(problemNonBinaryIntensiveConstraints.values());
    }

    public Collection getAllVariables()
    {
        return(problemVariables.values());
    }

    /**
     *  Add a domain reduction to every registered domain reduction list.
     */
    public void addDomainReduction(variableIndexAndValueGrouping newReduction)
    {
        // With no registered lists the reduction goes nowhere; otherwise the same object, not a
        // copy, goes into each list.
        Iterator i = domainReductionListeners.iterator();
        while (i.hasNext())
        {
          ((List) i.next()).add(newReduction);
        }
    }

    public void registerDomainReductionListener(List newDomainReductionListener)
    {
        domainReductionListeners.add(newDomainReductionListener);
    }

    /**
     * Removes only the first identical entry, so a list registered twice stays registered once.
     */
    public void unregisterDomainReductionList(List oldDomainReductionListener)
    {
        // Lists compare by content, so the very list passed is looked for, not an equal one.
        Iterator i = domainReductionListeners.iterator();
        while (i.hasNext())
            if (i.next() == oldDomainReductionListener)
            {
                i.remove();
                return;
            }
    }


    /**
     * Needs a variable for every "line,column" key in the grid, since getVariable returns null for
     * a missing key; unassigned cells print as "?".
     */
    public void print()
    {
        for (int lineIndex=1;lineIndex<=totalLines;lineIndex++)
        {
            for (int columnIndex=1;columnIndex<=totalColumns;columnIndex++)
            {
                if (getVariable(lineIndex+","+columnIndex).isAssigned())
                    System.out.print(getVariable(lineIndex+","+columnIndex).getAssigned());
                else
                    System.out.print("?");
                
                if (columnIndex%columnsPerUnit == 0 && columnIndex != totalColumns)
                    System.out.print("|");
                else if (columnIndex == totalColumns)
                    System.out.print('\n');
            }
            if (lineIndex%linesPerUnit == 0 && lineIndex != totalLines)
            {
                // A 9 by 9 grid with 3 by 3 units gets 9+3-1=11 dashes, the width of 9 symbols and
                // 2 bars.
                for (int i=0;i<(totalColumns+linesPerUnit-1);i++)
                    System.out.print("-");
                System.out.print('\n');
            }
        }
    }

    /**
     * Builds the default name used by the no-argument constructor.
     */
    private String generateName()
    {
        Random generator=new Random();
        String tempRandomName=new String();

        int nameLength = generator.nextInt(11)+10;
        
        // nameLength is 10 to 20 and the loop runs nameLength+1 times, so names have 11 to 21
        // letters, each from nextInt(26) mapped to a to z.
        for (int i=0;i<=nameLength;i++)
        {
            int nextChar = generator.nextInt(26);
            switch (nextChar)
            {
                case 0 : tempRandomName = tempRandomName.concat("a");
                        break;
                case 1 : tempRandomName = tempRandomName.concat("b");
                        break;
                case 2 : tempRandomName = tempRandomName.concat("c");
                        break;
                case 3 : tempRandomName = tempRandomName.concat("d");
                        break;
                case 4 : tempRandomName = tempRandomName.concat("e");
                        break;
                case 5 : tempRandomName = tempRandomName.concat("f");
                        break;
                case 6 : tempRandomName = tempRandomName.concat("g");
                        break;
                case 7 : tempRandomName = tempRandomName.concat("h");
                        break;
                case 8 : tempRandomName = tempRandomName.concat("i");
                        break;
                case 9 : tempRandomName = tempRandomName.concat("j");
                        break;
                case 10 : tempRandomName = tempRandomName.concat("k");
                        break;
                case 11 : tempRandomName = tempRandomName.concat("l");
                        break;
                case 12 : tempRandomName = tempRandomName.concat("m");
                        break;
                case 13 : tempRandomName = tempRandomName.concat("n");
                        break;
                case 14 : tempRandomName = tempRandomName.concat("o");
                        break;
                case 15 : tempRandomName = tempRandomName.concat("p");
                        break;
                case 16 : tempRandomName = tempRandomName.concat("q");
                        break;
                case 17 : tempRandomName = tempRandomName.concat("r");
                        break;
                case 18 : tempRandomName = tempRandomName.concat("s");
                        break;
                case 19 : tempRandomName = tempRandomName.concat("t");
                        break;
                case 20 : tempRandomName = tempRandomName.concat("u");
                        break;
                case 21 : tempRandomName = tempRandomName.concat("v");
                        break;
                case 22 : tempRandomName = tempRandomName.concat("w");
                        break;
                case 23 : tempRandomName = tempRandomName.concat("x");
                        break;
                case 24 : tempRandomName = tempRandomName.concat("y");
                        break;
                case 25 : tempRandomName = tempRandomName.concat("z");
                        break;
                default : tempRandomName = tempRandomName.concat("1");
            }
        }
        return(tempRandomName);
    }
}
