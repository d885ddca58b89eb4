package edu.norrovo.consystlab.sudokuSolver;

// We use this class to hold a node in a graph.
// A node represents either a value or a variable.

public class graphNode
{
	// This member value determines whether this graph node 
	// represents a value or a variable.
	private boolean isVariable;
	private boolean isValue;

	// If it's a value node, we hold the Java String that 
	// represents that value.
	private String nodeValue;
	
	// If it's a variable, we hold the variable object itself
	// that it represents. 
	private problemVariable nodeVariable;

	// Instead of holding a pointer to the node object or not
	// adding an adjacency list to the object, there is a 
	// an "adjacency value" assigned to every node, dictating
	// it's position in the nodes matrix.
	private int adjacencyValue;
	
	public graphNode(String newValue, int newAdjacencyValue)
	{
		isVariable = false;
		isValue = true;
		nodeValue = newValue;
		adjacencyValue = newAdjacencyValue;
	}
	
	public graphNode(problemVariable newVariable, int newAdjacencyValue)
	{
		isVariable = true;
		isValue = false;
		nodeVariable = newVariable;
		adjacencyValue = newAdjacencyValue;
	}
	
	// The two methods that help to determine the variable/value
	// type of the node.
	public boolean isVariable()
	{
		return isVariable;
	}
	
	public boolean isValue()
	{
		return isValue;
	}
	
	public problemVariable getVariable()
	{
		return nodeVariable;
	}
	
	public String getValue()
	{
		return nodeValue;
	}
	
	public int getAdjacencyValue()
	{
		return adjacencyValue;
	}
	
}
