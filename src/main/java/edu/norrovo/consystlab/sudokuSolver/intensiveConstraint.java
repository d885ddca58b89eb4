package edu.norrovo.consystlab.sudokuSolver;

// Marker interface for intensive constraints.

public interface intensiveConstraint 
{
}
