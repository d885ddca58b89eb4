package edu.norrovo.consystlab.sudokuSolver;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

// This class represents the graph that is to be used to map the various values in 
// CSP and the constraints among them.

public class graph
{
	
	// Member objects that hold the node objects in the graph in various ways.
	private List allNodes;
	/**
	 * Every node list holds the same graphNode objects as allNodes; only the lists are separate,
	 * never the nodes.
	 */
	private List valueNodes;
	private List variableNodes;
	
	// Hashtables that hold values in an easy-to retrieve manner.
	// To refer to value nodes, their Strings are used as Keys and in the variable hashtable, the problemVariables are used as keys.
	private Hashtable htblValueNodes;
	private Hashtable htblVariableNodes;
	
	// This Hashtable looks up the objects given the adjacency value of the node.
	private Hashtable adjacencyValueLookup;
	
	// This matrix contains the directed edges. To change to undirected edges, take the 
	// transpose of this matrix and use "OR".
	// See the makeBidirectional method.
	private int[][] adjacencyMatrix;
	
	/**
	 * Returns the live matrix, not a copy, so callers that write into it change this graph
	 * directly.
	 */
	public int[][] getAdjacencyMatrix()
	{
		return adjacencyMatrix;
	}
	
	/**
	 * Each node's adjacency value must be a distinct index in the range 0 to graphNodes.size() -
	 * 1, because it is used directly as a row and column of the square matrix.
	 */
	public graph(List graphNodes)
	{
		// Initialize everything
		adjacencyMatrix = new int[graphNodes.size()][graphNodes.size()];
		
		// Initialize all connections to zero.
		for (int i = 0; i < graphNodes.size(); i++)
			for (int j = 0; j < graphNodes.size(); j++)
				adjacencyMatrix[i][j] = 0;
		
		// Copies the list but shares the node objects, so two graphs built from one list compare
		// nodes by identity in sets and tables.
		allNodes = new LinkedList(graphNodes);
		valueNodes = new LinkedList();
		variableNodes = new LinkedList();
		htblValueNodes = new Hashtable();
		htblVariableNodes = new Hashtable();
		adjacencyValueLookup = new Hashtable();
		
		for (int i = 0; i < allNodes.size(); i++)
		{
			if (((graphNode)allNodes.get(i)).isVariable())
			{
				variableNodes.add(allNodes.get(i));
				// A later node with an equal variable key replaces the earlier one in the table
				// while both stay in variableNodes.
				htblVariableNodes.put(((graphNode)allNodes.get(i)).getVariable(), allNodes.get(i));
			}
			else if (((graphNode)allNodes.get(i)).isValue())
			{
				valueNodes.add(allNodes.get(i));
				htblValueNodes.put(((graphNode)allNodes.get(i)).getValue(), allNodes.get(i));
			}
			else
			{
				System.out.println("Error in graph object, unknown node type");
			}
			// Keyed by adjacency value, so getNode(i) finds the node sitting at row and column i.
			adjacencyValueLookup.put(new Integer(((graphNode)allNodes.get(i)).getAdjacencyValue()), 
					allNodes.get(i));
		}
	}

	/**
	 * Copies the edges into a new matrix, so edge changes on either graph stay separate; the node
	 * objects themselves are still shared.
	 */
	public graph(graph oldGraph)
	{
		allNodes = new LinkedList(oldGraph.getAllNodes());
		int graphSize = oldGraph.getAllNodes().size();
		int[][] ogAdjacencyMatrix = oldGraph.getAdjacencyMatrix();
		adjacencyMatrix = new int[graphSize][graphSize];
		for (int i = 0; i < graphSize; i++)
			for (int j = 0; j < graphSize; j++)
				adjacencyMatrix[i][j] = ogAdjacencyMatrix[i][j];
		valueNodes = new LinkedList();
		variableNodes = new LinkedList();
		htblValueNodes = new Hashtable();
		htblVariableNodes = new Hashtable();
		adjacencyValueLookup = new Hashtable();
		
		for (int i = 0; i < allNodes.size(); i++)
		{
			if (((graphNode)allNodes.get(i)).isVariable())
			{
				variableNodes.add(allNodes.get(i));
				htblVariableNodes.put(((graphNode)allNodes.get(i)).getVariable(), allNodes.get(i));
			}
			else if (((graphNode)allNodes.get(i)).isValue())
			{
				valueNodes.add(allNodes.get(i));
				htblValueNodes.put(((graphNode)allNodes.get(i)).getValue(), allNodes.get(i));
			}
			else
			{
				System.out.println("Error in graph object, unknown node type");
			}
			adjacencyValueLookup.put(new Integer(((graphNode)allNodes.get(i)).getAdjacencyValue()), 
					allNodes.get(i));
		}

	}
	
	/**
	 * A node is free when it has no edge in either direction; with a matching graph this means it
	 * is unmatched.
	 */
	public List getAllFreeNodes()
	{
	    List allNodes = getAllNodes();
		List freeNodes = new LinkedList();
		for (int i = 0; i < allNodes.size(); i++)
			if (isFreeNode((graphNode)allNodes.get(i)))
				freeNodes.add(allNodes.get(i));
		return freeNodes;
	}
	
	/**
	 * Checks both its row and its column, so an edge in either direction makes the node not free.
	 */
	public boolean isFreeNode(graphNode checkNode)
	{
		int nodeAdjValue = checkNode.getAdjacencyValue();
		for (int i = 0; i < allNodes.size(); i++)
			if (adjacencyMatrix[nodeAdjValue][i] == 1)
				return false;
		for (int i = 0; i < allNodes.size(); i++)
			if (adjacencyMatrix[i][nodeAdjValue] == 1)
				return false;
		return true;
	}
	
	
	public void addVital(graphNode newVital)
	{
		
	}
	
	
	/**
	 * Returns null for an index that no node carries.
	 */
	public graphNode getNode(int adjacencyValue)
	{
		return (graphNode)adjacencyValueLookup.get(new Integer(adjacencyValue));
	}
	
	public List getAllNodes()
	{
		return allNodes;
	}
	
	public List getValueNodes()
	{
		return valueNodes;
	}
	
	public List getVariableNodes()
	{
		return variableNodes;
	}
	
	/**
	 * Removes all edges but keeps every node and every lookup table.
	 */
	public void clear()
	{      
		for (int i = 0; i < allNodes.size(); i++)
			for (int j = 0; j < allNodes.size(); j++)
				adjacencyMatrix[i][j] = 0;
	}
	
	/**
	 * Mirrors each 1 across the diagonal; only adds edges and never removes one, so a matrix that
	 * is already symmetric stays the same.
	 */
	public void makeBidirectional()
	{
		// Add the reflexive edges.
		for (int row = 0; row < allNodes.size(); row++)
			for (int col = 0; col < allNodes.size(); col++)
				if (adjacencyMatrix[row][col] == 1)
					adjacencyMatrix[col][row] = 1;
				
	}
	
	/**
	 * Builds a copy and fills it with the reversed edges, so the edge row to col becomes col to
	 * row; this graph is left unchanged.
	 */
	public graph getTransverse()
	{
		graph result = new graph(this);
		int[][] transverseMatrix = result.getAdjacencyMatrix();
		int[][] originalMatrix = getAdjacencyMatrix();
		for (int row = 0; row < result.getNodeNumber(); row++)
			for (int col = 0; col < result.getNodeNumber(); col++)
				transverseMatrix[row][col] = originalMatrix[col][row];
		return result;
	}
	
	public graphNode getValueNode(String value)
	{
		return (graphNode)htblValueNodes.get(value);
	}
	public graphNode getVariableNode(problemVariable variable)
	{
		return (graphNode)htblVariableNodes.get(variable);
	}
	
	/**
	 * Sets both directions at once, the form that matching graphs use for a matched pair.
	 */
	public void addBidirectionalEdge(graphNode firstNode, graphNode secondNode)
	{
		adjacencyMatrix[firstNode.getAdjacencyValue()][secondNode.getAdjacencyValue()] = 1;
		adjacencyMatrix[secondNode.getAdjacencyValue()][firstNode.getAdjacencyValue()] = 1;
	}
	
	public int getNodeNumber()
	{
		return allNodes.size();
	}
	
	public void addEdge(int startPoint, int endPoint)
	{
		adjacencyMatrix[startPoint][endPoint] = 1;
	}
	
	public void addEdge(graphNode startNode, graphNode endNode)
	{
		int startPoint = startNode.getAdjacencyValue();
		int endPoint = endNode.getAdjacencyValue();
		adjacencyMatrix[startPoint][endPoint] = 1;
	}
	
	/**
	 * Clears only the node's row, so edges pointing into the node remain.
	 */
	public void removeAllOutEdges(graphNode startNode)
	{
		int startPoint = startNode.getAdjacencyValue();
		for (int i = 0; i < getNodeNumber(); i++)
			adjacencyMatrix[startPoint][i] = 0; 
	}
	
	public void removeEdge(int startPoint, int endPoint)
	{
		adjacencyMatrix[startPoint][endPoint] = 0;
	}
	
	public void removeEdge(graphNode startNode, graphNode endNode)
	{
		int startPoint = startNode.getAdjacencyValue();
		int endPoint = endNode.getAdjacencyValue();
		adjacencyMatrix[startPoint][endPoint] = 0;
	}
	
	public boolean existsEdge(int startPoint, int endPoint)
	{
		return adjacencyMatrix[startPoint][endPoint] == 1;
	}
	
	// Returns the list of the nodes that have edges towards the given node.
	public List getNodesConnectedTo(graphNode endNode)
	{
		List connectedNodes = new LinkedList();
		int endPoint = endNode.getAdjacencyValue();
		for (int i = 0; i < getNodeNumber(); i++)
			if (adjacencyMatrix[i][endPoint] == 1)
				connectedNodes.add(getNode(i));
		return connectedNodes;
	}
	
	/**
	 * Both graphs must have at least as many nodes as this one, because the other matrix is read
	 * over this graph's size; entries are 0 or 1, so 1 ^ 1 gives 0 and removes an edge.
	 */
	public void xorWith(graph otherGraph)
	{
	    int[][] ogAM = otherGraph.getAdjacencyMatrix();
	    for (int row = 0; row < getNodeNumber(); row++)
	        for (int col = 0; col < getNodeNumber(); col++)
	            adjacencyMatrix[row][col] = adjacencyMatrix[row][col] ^ ogAM[row][col];
	}
	
	// Returns the list of the nodes that have edges from the given node.
	public List getNodesPointedTo(graphNode startNode)
	{
		List connectedNodes = new LinkedList();
		int startPoint = startNode.getAdjacencyValue();
		for (int i = 0; i < getNodeNumber(); i++)
			if (adjacencyMatrix[startPoint][i] == 1)
				connectedNodes.add(getNode(i));
		return connectedNodes;
	}
	
	// This method computes the maximum bipartite matching
	// by using the Hopcroft method of layered augmenting paths.
	public graph computeMaximumMatching(graph partialMatching)
	{
		// The current partial matching is the initial maximum 
		// For the initial call of this method, this should either be a graph of itself
		// or just a graph of nodes with no edges.
		if (partialMatching == null)
			partialMatching = new graph(allNodes);
		// Makes the matching symmetric so existsEdge finds a matched pair whichever side comes
		// first.
		partialMatching.makeBidirectional();
		
		// Generate the directed graph to be used by the algorithm. It
		// initially has the values pointing at the variables and the
		// partial matching is directed variables to values.
		// The edges that are both in the partial matching 
		// and are in the graph that's generated here are removed.
		graph directedGraph = new graph(this);
		// Keeps one direction per edge: matched edges run from variable to value and unmatched
		// edges from value to variable. This assumes the original edges are symmetric, because
		// only the entry kept is the one that was read.
		int[][] dgAdjacencyMatrix = directedGraph.getAdjacencyMatrix();
		for (int col = 0; col < directedGraph.getNodeNumber(); col++)
			for (int row = 0; row < directedGraph.getNodeNumber(); row++)
				if (dgAdjacencyMatrix[row][col] == 1)
				{
					if (partialMatching.existsEdge(row, col))
					{
						if (directedGraph.getNode(row).isValue())
							directedGraph.removeEdge(row, col);
						else
							directedGraph.removeEdge(col, row);
					}
					else
					{
						if (directedGraph.getNode(row).isValue())
							directedGraph.removeEdge(col, row);
						else
							directedGraph.removeEdge(row, col);
					}
				}
		
		// Create a graph that will retain the paths from the free start points to free ending
		// points.
		graph searchGraph = new graph(directedGraph.getAllNodes());
		
		// Create the matrix that's going to store all the different levels of alternating paths.
		Set[] L = new HashSet[directedGraph.getNodeNumber()];
		
		// Maximum # of alternating paths is, by definition can't be more than
		// the number of nodes. That's why we declare an array with that size.
		
		// Initialize the first alternating level as the free points.
		L[0] = new HashSet();
		
		// Set to true once a level holds free values; the building then stops, so every path found
		// has the shortest length.
		boolean stopBuilding = false;
		boolean noAugmentPathsExist = false;
		
		// Step 1 of the algorithm is assumed to be implicitly done.
		// L0 is the set of the free variables and to define
		// set L1, go through all the nodes and check if they are pointing to
		// something in L0 if they are, add them to L1.
		// Step 2 of the algorithm is to generate the other levels; this is done below.
		
		// Checks if there are any free variables.
		noAugmentPathsExist = true;
		
		// Retrieve all the variables.
		List pmVars = partialMatching.getVariableNodes();
		for (int i = 0; i < pmVars.size(); i++)
		{
			if (partialMatching.isFreeNode((graphNode)pmVars.get(i)))
			{
				noAugmentPathsExist = false;
				L[0].add(pmVars.get(i));
			}
		}
		if (noAugmentPathsExist)
			return partialMatching;
			
		// Level 1 holds the values that point at free variables. Each edge is stored reversed in
		// searchGraph, from value to variable, so a later walk from a free value reaches a free
		// variable.
		L[1] = new HashSet();
		if (!stopBuilding)
		{
			noAugmentPathsExist = true;
			// Generate the next level and populate L1.
			for (Iterator i = L[0].iterator(); i.hasNext(); )
			{
				graphNode currentNode = (graphNode)i.next();
				List connectedNodes = directedGraph.getNodesConnectedTo(currentNode);
				for (int j = 0; j < connectedNodes.size(); j++)
				{
					noAugmentPathsExist = false;
					L[1].add(connectedNodes.get(j));
					searchGraph.addEdge((graphNode)connectedNodes.get(j), currentNode);
				}
			}
			if (noAugmentPathsExist)
				return partialMatching;
				
			// Check if there are any free values in the newly generated level.
			List freeGirls = partialMatching.getMatchingFreeValues(L[1]);
			if (freeGirls.size() > 0)
			{
				stopBuilding = true;
				for (Iterator i = L[1].iterator(); i.hasNext(); )
				{
					graphNode currentNode = (graphNode)i.next();
					if (!freeGirls.contains(currentNode))
						searchGraph.removeAllOutEdges(currentNode);
				}
			}
		}
		int currentLevel = 1;
		while (!stopBuilding)
		{
			noAugmentPathsExist = true;
			currentLevel++;
			// Generate the next level (current level is already incremented at the beginning)
			L[currentLevel] = new HashSet();
			for (Iterator i = L[currentLevel - 1].iterator(); i.hasNext(); )
			{
				graphNode currentNode = (graphNode)i.next();
				List connectedNodes = directedGraph.getNodesConnectedTo(currentNode);
				for (int j = 0; j < connectedNodes.size(); j++)
				{
					// Check if this node was pointed in a previous level.
					boolean addNode = true;
					// Skips nodes already placed in an earlier level of the same parity, which
					// stops the levels from cycling; the edge is still recorded so that every
					// shortest path stays open.
					for (int k = currentLevel - 2; k >= 0; k -= 2)
						if (L[k].contains(connectedNodes.get(j)))
							addNode = false;
					if (addNode)
					{
						noAugmentPathsExist = false;
						L[currentLevel].add(connectedNodes.get(j));
					}
					searchGraph.addEdge((graphNode)connectedNodes.get(j), currentNode);
				}
			}
			// An empty new level means no augmenting path exists, so the current matching is
			// maximum.
			if (noAugmentPathsExist)
				return partialMatching;
				
			// Results only from the odd levels.
			if ((currentLevel % 2 == 1) && !stopBuilding)
			{
				// Check if there are any free values in the newly generated level.
				List freeGirls = partialMatching.getMatchingFreeValues(L[currentLevel]);
				if (freeGirls.size() > 0)
				{
					stopBuilding = true;
					for (Iterator i = L[currentLevel].iterator(); i.hasNext(); )
					{
						graphNode currentNode = (graphNode)i.next();
						if (!freeGirls.contains(currentNode))
							searchGraph.removeAllOutEdges(currentNode);
					}
				}
			}
		}
		
		// Step 3 of the algorithm.
		
		// First clear the (directed)graph. This will end up as the XOR matrix.
		directedGraph.clear();
		
		// Take the last level( or one before the last if the last one is an even number, it
		// can't be, but anyway.)
		Iterator sourceNodes = L[currentLevel].iterator();
		
		// The set and the stack to hold various intermediate values while looking for
		// simple paths.
		Stack nodeStack = new Stack();
		// B holds the nodes already used, so the paths found share no node, as the Hopcroft step
		// needs.
		Set B = new HashSet();
		
		// If this is not the case, there is an error somewhere, but anyway.
		if (sourceNodes.hasNext())
			nodeStack.push(sourceNodes.next());
		
		// Do this until the stack for DFS is empty, this is only to backtrack to find more
		// simple paths.
		while (!nodeStack.isEmpty())
		{
			// Do this until the stack for DFS is empty. Everytime the stack gets
			// empty, new starting point is taken from the sourceNodes iterator.
			while (!nodeStack.isEmpty() && (searchGraph.getNodesPointedTo((graphNode)nodeStack.peek()).size() > 0))
			{
				// We take the first node pointed to by the top element.
				graphNode firstNode = (graphNode)searchGraph.getNodesPointedTo((graphNode)nodeStack.peek()).get(0);
				
				// Remove the copy of the edge that was used in the search graph.
				searchGraph.removeEdge((graphNode)nodeStack.peek(), firstNode);
				
				// Store it in the arrived set
				if (!B.contains(firstNode))
				{
					// Traverse deeper to the tree.
					nodeStack.push(firstNode);
					B.add(firstNode);
					
					// This means that we have reached a free node so append added edges to the 
					// XOR graph.
					if (L[0].contains(nodeStack.peek()))
					{
						// Unwinds the whole stack into R, one edge for each step along the path.
						graphNode tempNode = (graphNode)nodeStack.pop();
						while (nodeStack.size() > 0)
						{
							directedGraph.addBidirectionalEdge(tempNode, (graphNode)nodeStack.peek());
							tempNode = (graphNode)nodeStack.pop();
						}
						if (sourceNodes.hasNext())
							nodeStack.push(sourceNodes.next());
					}
				}
			}
			// If there aren't any points pointed to by the top vertex
			if (!nodeStack.isEmpty())
			{
				nodeStack.pop();
				if (nodeStack.isEmpty() && sourceNodes.hasNext())
					nodeStack.push(sourceNodes.next());
			}
			// Back to the beginning and try to find a different point to start from.
			// Without this the while (!nodestack.isempty()) could enter an infinite loop.
			else if (sourceNodes.hasNext())
				nodeStack.push(sourceNodes.next());
		}
		
		// Calculate M xor R
		partialMatching.xorWith(directedGraph);
		
		// Call the function recursively with the new partial matching as the 
		// partial matching in the arguments.
		computeMaximumMatching(partialMatching);
		return partialMatching;
	}
	
	/**
	 * Needs a matching that covers every node, or it returns null. It removes edges that join
	 * different strongly connected components and are not matched, and returns each removed edge
	 * as a pair of nodes so the change can be undone.
	 */
	public List reduceGraph(graph matching)
	{
		List removedEdges = new LinkedList();
		
		// If the matching does not cover all the nodes, no possibility of a dominant edge.
		if (matching.getAllFreeNodes().size() != 0)
			return null;
		
		// Generate the directed graph to be used by the algorithm. It
		// initially has the values pointing at the variables and the
		// partial matching is directed variables to values.
		// The edges that are both in the partial matching 
		// and are in the graph that's generated here are removed.
		graph directedGraph = new graph(this);
		int[][] dgAdjacencyMatrix = directedGraph.getAdjacencyMatrix();
		for (int col = 0; col < directedGraph.getNodeNumber(); col++)
			for (int row = 0; row < directedGraph.getNodeNumber(); row++)
				if (dgAdjacencyMatrix[row][col] == 1)
				{
					if (matching.existsEdge(row, col))
					{
						if (directedGraph.getNode(row).isValue())
							directedGraph.removeEdge(row, col);
						else
							directedGraph.removeEdge(col, row);
					}
					else
					{
						if (directedGraph.getNode(row).isValue())
							directedGraph.removeEdge(col, row);
						else
							directedGraph.removeEdge(row, col);
					}
				}
				
		// Create the transverse of the initial formulation
		graph transverse = directedGraph.getTransverse();

		// Create the order (list).
		// This operation of adding to the first element of the linked list 
		// is believed to be O(1).
		LinkedList orderLeft = new LinkedList();
		
		// Do a DFS on the initial formulation.
		
		// The stack to hold various intermediate values while looking for
		// simple paths.
		Stack nodeStack = new Stack();
		
		List allNodes = directedGraph.getAllNodes();
		Iterator sourceNodes = allNodes.iterator();
		Set arrived = new HashSet();
		
		// If this is not the case, there is an error somewhere, but anyway.
		if (sourceNodes.hasNext())
		{
			nodeStack.push(sourceNodes.next());
			arrived.add(nodeStack.peek());
		}
		// Do this until the stack for DFS is empty, this is only to backtrack to find more
		// simple paths.
		while (!nodeStack.isEmpty())
		{
			// Do this until the stack for DFS is empty. Everytime the stack gets
			// empty, new starting point is taken from the sourceNodes iterator.
			while (!nodeStack.isEmpty() && (directedGraph.getNodesPointedTo((graphNode)nodeStack.peek()).size() > 0))
			{
				// We take the first node pointed to by the top element.
				graphNode firstNode = (graphNode)directedGraph.getNodesPointedTo((graphNode)nodeStack.peek()).get(0);
				
				// Remove the copy of the edge that was used in the search graph.
				directedGraph.removeEdge((graphNode)nodeStack.peek(), firstNode);
				
				// Store it in the arrived set
				if (!arrived.contains(firstNode))
				{
					// Traverse deeper to the tree.
					nodeStack.push(firstNode);
					arrived.add(firstNode);
				}
			}
			
			// If there aren't any points pointed to by the top vertex
			// Append it to the beginning of the order list.
			orderLeft.addFirst(nodeStack.pop());
			
			// Back to the beginning and try to find a different point to start from.
			// Without this the while (!nodestack.isempty()) could enter an infinite loop.
			while (nodeStack.isEmpty() && sourceNodes.hasNext())
			{
				Object next = sourceNodes.next();
				if (!arrived.contains(next))
				{
					nodeStack.push(next);
					arrived.add(nodeStack.peek());
				}
			}
		}

		// Do a DFS on the transverse according to the order in which we left the vertices in
		// the initial formulation.
		// Also, initialize the sccInt integer.
		nodeStack = new Stack();
		arrived = new HashSet();
		Hashtable stronglyConnectedComponents = new Hashtable();
		int sccInt = 0;
		// Autoboxing; a new Integer is made for each component, and they are compared with equals
		// further below.
		Integer sccInteger = sccInt;
		if (!orderLeft.isEmpty())
		{
			nodeStack.push(orderLeft.getFirst());
			arrived.add(nodeStack.peek());
			stronglyConnectedComponents.put(nodeStack.peek(), sccInteger);
		}
		
		// Do this until all the points have been arrived.
		while (!nodeStack.isEmpty())
		{
			// Do this until the stack for DFS is empty. Everytime the stack gets
			// empty, it means that we have found a new strongly connected component.
			while (!nodeStack.isEmpty() && (transverse.getNodesPointedTo((graphNode)nodeStack.peek()).size() > 0))
			{
				// This is where we take the least stuff.
				List nodesPointedTo = transverse.getNodesPointedTo((graphNode)nodeStack.peek());
				
				// Need to use iterator so we don't have to treat initialization any special.
				Iterator possibleNode = nodesPointedTo.iterator();
				Object nextNode = possibleNode.next();
				while (arrived.contains(nextNode) && possibleNode.hasNext())
					nextNode = possibleNode.next();
				
				// We take the first node pointed to by the top element that's 
				// earliest in the order. The first one to be considered is
				// first out of the pointed nodes that has not been visited, if 
				// exists. If all have been visited, then there's no discussion.
				
				// Otherwise, among all the possibleNodes we take the
				// earliest in the order, since the orderLeft list has
				// the node that was left earliest to the right,
				// comparing their indexes does the thing.
				Object firstNode = nextNode;
				
				// At least the first node has to be not visited otherwise
				// nodestack has to be empty and can't have gotten into the (while stack not
				// empty...) loop.
				while (possibleNode.hasNext())
				{
					Object secondNode = possibleNode.next();
					// indexOf walks the list, so each choice costs time linear in the node count.
					if ((!arrived.contains(secondNode)) && 
							(orderLeft.indexOf(secondNode) < orderLeft.indexOf(firstNode)))
						firstNode = secondNode;
				}
				
				
				// Remove the copy of the edge that was used in the search graph.
				transverse.removeEdge((graphNode)nodeStack.peek(), (graphNode)firstNode);
				
				// Store it in the arrived set
				if (!arrived.contains(firstNode))
				{
					// Traverse deeper to the tree.
					nodeStack.push(firstNode);
					arrived.add(firstNode);
					
					// Mark the node as a member of the current strongly connected component.
					stronglyConnectedComponents.put(nodeStack.peek(), sccInteger);
				}
			}
			
			// If there aren't any points pointed to by the top vertex
			nodeStack.pop();
			
			// Back to the beginning and try to find a different point to start from.
			// Without this the while (!nodestack.isempty()) could enter an infinite loop.
			if (nodeStack.isEmpty())
			{
				// Strongly Connected component complete.
				sccInt++;
				sccInteger = sccInt;
				Iterator leftNodes = orderLeft.iterator();
				while (nodeStack.isEmpty() && leftNodes.hasNext())
				{
					Object next = leftNodes.next();
					if (!arrived.contains(next))
					{
						nodeStack.push(next);
						arrived.add(nodeStack.peek());
						stronglyConnectedComponents.put(nodeStack.peek(), sccInteger);
					}
				}
			}
		}
		
		// Go through all the edges and if an edge links two vertices that are on separate
		// strongly connected components and not included in the matching, 
		// remove the edges from the original graph and store them in the removedEdges list,
		// so that change can be undone later.
		// Only the variables' domain will be modified.
		for (int col = 0; col < getNodeNumber(); col++)
			for (int row = 0; row < getNodeNumber(); row++)
				if ((adjacencyMatrix[row][col] == 1) && !stronglyConnectedComponents.get(getNode(row)).equals(
						stronglyConnectedComponents.get(getNode(col))) && !matching.existsEdge(row, col))
				{
					// Both directions are cleared so this graph stays symmetric.
					adjacencyMatrix[row][col] = 0;
					adjacencyMatrix[col][row] = 0;

					// Update the current domains of the variables.
					List removedEdge = new LinkedList();
					// Pairs with no variable end are still added to the result as empty lists.
					if (getNode(row).isVariable())
					{
						getNode(row).getVariable().removeFromCurrentDomain(
								getNode(col).getValue());
						removedEdge.add(getNode(row));
						removedEdge.add(getNode(col));					
					}
					else if (getNode(col).isVariable())
					{
						getNode(col).getVariable().removeFromCurrentDomain(
								getNode(row).getValue());
						removedEdge.add(getNode(row));
						removedEdge.add(getNode(col));	
					}
					
					removedEdges.add(removedEdge);
				}
		return removedEdges;
	}
	
	// There should not be duplicates in the presented list.
	private List getMatchingFreeValues(Set currentLevel)
	{
		List freeValues = new LinkedList();
		if (currentLevel == null)
			return freeValues;
		for (Iterator i = currentLevel.iterator(); i.hasNext(); )
		{
			graphNode currentNode = (graphNode)i.next();
			if (isFreeNode(currentNode))
				freeValues.add(currentNode);
		}
		return freeValues;
	}
	
}
