/*
 * Declares an empty public class with no fields or methods.
 */
package edu.norrovo.consystlab.sudokuSolver;

public class constraintRelation 
{
}
