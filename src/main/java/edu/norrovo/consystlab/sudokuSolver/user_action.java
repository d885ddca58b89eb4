/*
 * Records one undoable step on the sudoku board as a tagged record. Each user_ method sets the
 * action string and the members that kind uses, and the other members are left null. The getters
 * hand the members back when a step is undone or redone. Calling a second user_ method on the same
 * object changes action but leaves the members the first call set in place.
 */
package edu.norrovo.consystlab.sudokuSolver;

import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.consistencyAlgorithm;

import java.util.List;

/**
 * One undoable step on sudokuBoard's undo and redo stacks. The action is "assign",
 * "consistency", "autoAssign" or "reduction", and only the members of that kind are set.
 */
public class user_action
{
    /**
     * Stays null until one of the user_ methods has been called.
     */
    private String action;
    private problemVariable variableAffected;
    /**
     * Three kinds set this list (assign, autoAssign and reduction), so a reader must check action
     * before deciding what the entries mean; it is a raw List with no fixed element type.
     */
    private List domainReductions;
    private consistencyAlgorithm algorithm;
    private List assignments;
    private String stringAssigned;

    public void user_assign(problemVariable newVariableAffected, List newDomainReductions)
    {
        action = "assign";
        variableAffected = newVariableAffected;
        domainReductions = newDomainReductions;
    }

    public void user_consistency(consistencyAlgorithm newAlgorithm)
    {
        action = "consistency";
        algorithm = newAlgorithm;
    }

    /**
     * Reads both lists from the assignSingletons object at call time and keeps whatever references
     * its getters return.
     */
    public void user_assignSingletons(assignSingletons newAssignSingletons)
    {
        action = "autoAssign";
        assignments = newAssignSingletons.getAssignments();
        domainReductions = newAssignSingletons.getDomainReductions();
    }

    public void user_domain_reduction(List newDomainReductions)
    {
        action = "reduction";
        domainReductions = newDomainReductions;
    }

    public String getAction()
    {
        return(action);
    }

    public problemVariable getVariableAffected()
    {
        return(variableAffected);
    }

    public List getDomainReductions()
    {
        return(domainReductions);
    }

    public consistencyAlgorithm getConsistencyAlgorithm()
    {
        return(algorithm);
    }

    public List getAssignments()
    {
        return(assignments);
    }

    /**
     * Set apart from the user_ methods, so it stays null unless a caller sets it, whatever the
     * action is.
     */
    public void setStringAssigned(String newStringAssigned)
    {
        stringAssigned = newStringAssigned;
    }

    public String getStringAssigned()
    {
        return(stringAssigned);
    }
}
