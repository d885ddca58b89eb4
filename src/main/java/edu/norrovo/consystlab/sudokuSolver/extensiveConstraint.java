/*
 * Declares an interface with no members, so implementing classes need not define any methods.
 */
package edu.norrovo.consystlab.sudokuSolver;

public interface extensiveConstraint {

}
