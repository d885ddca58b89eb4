package edu.norrovo.consystlab.sudokuSolver;

// This is a simple class that holds just one edge.

public class graphEdge
{
	private graphNode startNode;
	private graphNode endNode;
	
	public graphEdge(graphNode startingNode, graphNode endingNode)
	{
		startNode = startingNode;
		endNode = endingNode;
	}
	
	public graphNode getStartNode()
	{
		return startNode;
	}
	
	public graphNode getEndNode()
	{
		return endNode;
	}
	
}
