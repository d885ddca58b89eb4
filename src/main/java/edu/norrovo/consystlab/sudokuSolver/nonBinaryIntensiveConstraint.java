package edu.norrovo.consystlab.sudokuSolver;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

// All cells of a line, column or unit must hold different values.
// The key is "L"+line, "C"+column or "U"+band+","+stack.

public class nonBinaryIntensiveConstraint extends nonBinaryConstraint implements intensiveConstraint
{
	private String key;

	public nonBinaryIntensiveConstraint(String constraintScopeString, constraintProblem currentProblem, String newKey)
	{
		super(constraintScopeString, currentProblem);
		currentProblem.addNonBinaryIntensiveConstraint(this, newKey);
		for (Iterator i = constraintScope.iterator(); i.hasNext(); )
			((problemVariable)i.next()).addNonBinaryIntensiveConstraint(this);
	}

	public void setKey(String newKey)
	{
		key = newKey;
	}

	public String getKey()
	{
		return key;
	}

	// True when a domain of the scope is empty or two cells hold the same single value.
	public boolean isViolated()
	{
		// Only singleton domains count as held values. Two open cells that share candidates are
		// not a violation.
		Set singleValues = new HashSet();
		for (Iterator i = constraintScope.iterator(); i.hasNext(); )
		{
			problemVariable currentVariable = (problemVariable)i.next();
			if (currentVariable.getCurrentDomainSize() == 0)
				return true;
			if (currentVariable.getCurrentDomainSize() == 1 
					&& !singleValues.add(currentVariable.getCurrentDomainFirstValue()))
				return true;
		}
		return false;
	}

	// Builds the graph of the scope's variables and the values of their current domains and
	// matches them. Returns null when no matching covers every variable (the constraint cannot
	// hold), else the variable-value edges that reduceGraph removed, whose values have left the
	// domains.
	public List updateGraph()
	{
		List graphNodes = new LinkedList();
		List variableNodes = new LinkedList();
		Hashtable valueNodes = new Hashtable();
		for (Iterator i = constraintScope.iterator(); i.hasNext(); )
		{
			problemVariable currentVariable = (problemVariable)i.next();
			// Variables and values share one numbering, taken from the position in graphNodes. For
			// example, a first cell with domain {1,2} gets 0, values 1 and 2 get 1 and 2, and the
			// next cell gets 3.
			graphNode variableNode = new graphNode(currentVariable, graphNodes.size());
			graphNodes.add(variableNode);
			variableNodes.add(variableNode);
			for (Iterator j = currentVariable.getEntireDomain().iterator(); j.hasNext(); )
			{
				String value = (String)j.next();
				// Each value gets one node, however many domains hold it.
				if (!valueNodes.containsKey(value))
				{
					graphNode valueNode = new graphNode(value, graphNodes.size());
					graphNodes.add(valueNode);
					valueNodes.put(value, valueNode);
				}
			}
		}

		graph variableValueGraph = new graph(graphNodes);
		for (Iterator i = variableNodes.iterator(); i.hasNext(); )
		{
			graphNode variableNode = (graphNode)i.next();
			for (Iterator j = variableNode.getVariable().getEntireDomain().iterator(); j.hasNext(); )
				variableValueGraph.addBidirectionalEdge(variableNode, (graphNode)valueNodes.get(j.next()));
		}

		// Every variable has to be matched to a value of its own. A variable node left free means
		// the cells cannot all differ.
		graph matching = variableValueGraph.computeMaximumMatching(null);
		for (Iterator i = variableNodes.iterator(); i.hasNext(); )
			if (matching.isFreeNode((graphNode)i.next()))
				return null;

		// reduceGraph gives null when values are left over after the matching.
		List removedEdges = variableValueGraph.reduceGraph(matching);
		// An empty list tells the caller the constraint holds and nothing was removed; null stays
		// reserved for the unmatched case.
		if (removedEdges == null)
			return new LinkedList();
		return removedEdges;
	}
}
