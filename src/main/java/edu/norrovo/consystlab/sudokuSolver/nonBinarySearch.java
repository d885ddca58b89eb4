package edu.norrovo.consystlab.sudokuSolver;

// A search over a problem, relying entirely on the base search.

public class nonBinarySearch extends search
{

	public nonBinarySearch(constraintProblem newProblem)
	{
		super(newProblem);
	}

}
