package edu.norrovo.consystlab.sudokuSolver;

import java.util.Hashtable;

import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.arcConsistency;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.binaryForwardCheckOnVariable;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.consistencyAlgorithm;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.nonBinaryMAC;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.shavingGAC;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.shavingMAC;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

// describes an in progress forward checking search through a constraint
// problem
public class forwardCheckingSearch {
	// Variables

	// the problem to be solved
	private constraintProblem problem;

	// list of completed solutions
	private List solutions = new LinkedList();

	// the tree of assignments that have been made
	private Stack solutionTree;

	// list of variables and their reduced domains
	private Stack domainReductions;
        
                // counts the number of backtrakes
                public int BACKTRACKS;
	// Methods

	// internal class for iterating over domains in forward checking
	class domainIterator {
		// the list that is being iterated over
		public List myList;

		// the index of the next item
		public int nextIndex;

		// constructor
		public domainIterator(List newList) {
			myList = newList;
			nextIndex = 0;
		}
	}

	public forwardCheckingSearch(constraintProblem newProblem) {
		problem = newProblem;
		// solutionTree holds assigned variables in order; domainReductions holds one reduction
		// list per reduceDomains call, so the two are pushed and popped together.
		solutionTree = new Stack();
		domainReductions = new Stack();
	}

	// returns the number of solutions found
	public int getSolutionNum() {
		return solutions.size();
	}
        public List getSolutions() {
                return solutions;
        }

	// performs the forward checking search
	public void solve() throws InterruptedException {
                BACKTRACKS = 0;
		// reduce domains taking into account any preassigned variables
		// runs the consistency algorithms
		// if they fail there is no solution
		if (!runConsistancyAlgorithms()) {
			return;
		}
		// now force in all the assigned variables and work out domain
		// consistency
		for (int lineIndex = 1; lineIndex <= problem.totalLines; lineIndex++) {
			for (int columnIndex = 1; columnIndex <= problem.totalColumns; columnIndex++) {
				// Variables are looked up by a "line,column" key, and both indices start at 1.
				if (problem.getVariable(lineIndex + "," + columnIndex).isAssigned()) {
					problemVariable currentVariable = problem.getVariable(lineIndex + "," + columnIndex);
					solutionTree.push(currentVariable);
					if (!reduceDomains(currentVariable))
						return;
				}
			}
		}
		// Entries below this depth are the given cells; backtracking down to this point means the
		// search is exhausted.
		int noSolutionCutoff = solutionTree.size();
		// get next variable that is unassigned
		problemVariable currentVariable = getNextVariable();
		// if there are no unassigned variables
		if (currentVariable == null) {
			// the problem is already solved
			String[][] newSolution = new String[problem.totalLines + 1][problem.totalColumns + 1];
			Iterator i = solutionTree.iterator();
			while (i.hasNext()) {
				problemVariable currVar = (problemVariable) i.next();
				newSolution[currVar.getLineIndex()][currVar.getColumnIndex()] = currVar.getAssigned();
			}
			solutions.add(newSolution);
			return;
		}
		// create iterators for each problem
		Hashtable initialPosibleValues = new Hashtable();
		// Loop until currentVariable is null
		while (true) {
			 // Checked on each pass so another thread can stop a long search.
			 if (Thread.interrupted()) throw new InterruptedException();
			boolean consistentValue;
			// Loop until a consistent value has been assigned
			while (true) {
				 if (Thread.interrupted()) throw new InterruptedException();
				 
				consistentValue = true;
				// if unassigned
				if (!currentVariable.isAssigned()) {
					// if the current variable doesn't have anaything in it's domain...
					if (currentVariable.getCurrentDomainSize() == 0) {
						// back track there
						// the problem cannot be solved
						if (solutionTree.size() == noSolutionCutoff)
							return;
						// An empty domain means the earlier choice failed: reset this variable and
						// return to the previous one.
						consistentValue = false;
						currentVariable.unSetAssigned();
						// reset the current domain to the initial domain
						currentVariable.setCurrentDomain(((domainIterator) initialPosibleValues.get(currentVariable)).myList);
						// current varible = last assignment popped of the solution tree
						currentVariable = (problemVariable) solutionTree.pop();
						// unreduce previous domains
						unreduceDomains();
					} else {
						// else assign the first possible value
						// create a new iterator for the values
						initialPosibleValues.put(currentVariable, new domainIterator(new LinkedList(currentVariable
								.getEntireDomain())));
						// set the current variables assigned value to the first value in the
						// domain iterator
						currentVariable.setAssigned((String) ((domainIterator) initialPosibleValues
								.get(currentVariable)).myList.get(0));
						// advance the next index of the iterator
						((domainIterator) initialPosibleValues.get(currentVariable)).nextIndex++;
						// reduce domains
						consistentValue = reduceDomains(currentVariable);
						// if the assigned value is not consistent then
						if (!consistentValue) {
							// unreduce domains
							unreduceDomains();
						} else {
							// advance currentVariable to the next variable
							solutionTree.push(currentVariable);
							currentVariable = getNextVariable();
						}
					}
				} else {
					// if there are values remaining in the domain iterator
					// take the next one in the list and test again
					domainIterator currentIterator = (domainIterator) initialPosibleValues.get(currentVariable);
					// A variable is already assigned only when it was popped back during
					// backtracking, so the next value is tried.
					if (currentIterator.nextIndex < currentIterator.myList.size()) {
						// Set the current variables assigned value to the next value in the domain of
						// currentVariable
						currentVariable.setAssigned((String) currentIterator.myList.get(currentIterator.nextIndex));
						// advance the index of the iterator
						currentIterator.nextIndex++;
						// reduce the domains based on this new value
						consistentValue = reduceDomains(currentVariable);
						// if the value is not consistent then
						if (!consistentValue) {
							unreduceDomains();
						} else {
							// go forward with the next variable
							solutionTree.push(currentVariable);
							currentVariable = getNextVariable();
						}
					} else {
						// no values left: backtrack to the last assignment
						if (solutionTree.size() == noSolutionCutoff)
							return;
						consistentValue = false;
						currentVariable.unSetAssigned();
						// reset the current domain to the initial domain
						currentVariable.setCurrentDomain(((domainIterator) initialPosibleValues.get(currentVariable)).myList);
						// get the variable indexed last in solutionTree
						currentVariable = (problemVariable) solutionTree.pop();
						// unreduce the domains
						unreduceDomains();
					}
				}
				// the next variable to be assigned has been set
				if (consistentValue) {
					// break from the while loop and
					// forward check again
					break;
				}
			}
			// if every variable has been assigned
			if (currentVariable == null) {
				// add the new soultion to the list of soltions
				String[][] newSolution = new String[problem.totalLines + 1][problem.totalColumns + 1];
				Iterator i = solutionTree.iterator();
				while (i.hasNext()) {
					problemVariable currVar = (problemVariable) i.next();
					newSolution[currVar.getLineIndex()][currVar.getColumnIndex()] = currVar.getAssigned();
				}
				solutions.add(newSolution);
				// if number of solutions is greater then 50
				// stop
				if (solutions.size() > 50)
					return;
				// get the variable indexed last in solutionTree
				currentVariable = (problemVariable) solutionTree.pop();
				// unreduce the domains
				unreduceDomains();
			}
			// continue to end of search tree
			if (currentVariable == null)
				break;
		}
	}

	// outputs the found solutions to the console
	public void printSolution() {
		System.out.println("Solutions:" + solutions.size());
		for (int solutionIndex = solutions.size() - 1; solutionIndex >= 0; solutionIndex--) {
			String[][] solutionArray = (String[][]) solutions.get(solutionIndex);
			for (int lineIndex = 1; lineIndex <= problem.totalLines; lineIndex++) {
				for (int columnIndex = 1; columnIndex <= problem.totalColumns; columnIndex++) {
					System.out.print(solutionArray[lineIndex][columnIndex]);
					if (columnIndex % problem.columnsPerUnit == 0 && columnIndex != problem.totalColumns) {
						System.out.print("|");
					} else if (columnIndex == problem.totalColumns) {
						System.out.print('\n');
					}
				}
				if (lineIndex % problem.linesPerUnit == 0 && lineIndex != problem.totalLines) {
					// The dash line covers every digit plus one separator per unit boundary, for
					// example 9 + 3 - 1 = 11 for a 9x9 grid.
					for (int i = 0; i < problem.totalColumns + problem.linesPerUnit - 1; i++) {
						System.out.print("-");
					}
					System.out.print('\n');
				}
			}
			if (solutionIndex != 0)
				System.out.println("+");
		}
                System.out.println("BACKTRACKS : "+BACKTRACKS);
	}

	// runs the consistancy algorithms used before the
	// forward checking search
	// If any of the consistancyAlgorithms return false this method returns
	// false
	// To indicate that the problem cannot be solved
	private boolean runConsistancyAlgorithms() throws InterruptedException {
		// Arc Consistency
		consistencyAlgorithm myAC = new arcConsistency(problem, null);
		if (!myAC.runAlgorithm())
			return false;
		// Global Arc Consitency
		consistencyAlgorithm myGAC = new nonBinaryMAC(problem, null);
		if (!myGAC.runAlgorithm())
			return false;
		// Individual Singletons
		assignSingletons myAssignSingletons = new assignSingletons(problem);
		// Singletons are assigned again after each stronger filtering step, since each one can
		// leave new single-value domains.
		myAssignSingletons.runAlgorithm();
		// Shaving AC
		consistencyAlgorithm myShavingAC = new shavingMAC(problem, null);
		if (!myShavingAC.runAlgorithm())
			return false;
		// Individual Singletons
		myAssignSingletons.runAlgorithm();
		// Global Shaving
		consistencyAlgorithm myShavingGAC = new shavingGAC(problem, null);
		if (!myShavingGAC.runAlgorithm())
			return false;
		// Individual Singletons
		myAssignSingletons.runAlgorithm();
		return true;
	}

	// unreduces the domains of all vaiables effected by the last
	// domain reduction
	private void unreduceDomains() {
                // Every unreduce counts as a backtrack, including the undoing of a value that
                // failed at once.
                BACKTRACKS++;
		List domainsToUnreduce = (LinkedList) domainReductions.pop();
		// if there are no reductions then this may be null
		while (domainsToUnreduce != null && domainsToUnreduce.size() != 0) {
			variableIndexAndValueGrouping currentReduction = (variableIndexAndValueGrouping) domainsToUnreduce
					.get(0);
			problem.getVariable(currentReduction.getVariableIndex()).addToCurrentDomain(currentReduction.getValue());
			domainsToUnreduce.remove(0);
		}
	}

	// performs a binary forward check on the variables
	// effected by the assignment of the masterVariable
	public boolean reduceDomains(problemVariable masterVariable) throws InterruptedException {
		// the master variable has been set
		// reduce the domains of all related clashed varaibles
		// add all the domain reductions to the domainReductions stack
		// for the purpose of unreduction later
		consistencyAlgorithm mybinaryForwardCheck = new binaryForwardCheckOnVariable(problem, null, masterVariable);
		// if no consitent solutions exist return the method with a value of false
		mybinaryForwardCheck.runAlgorithm();
		// The reductions are pushed even when the check fails, because the caller always pairs
		// this with one unreduceDomains.
		domainReductions.push(mybinaryForwardCheck.getVariableReductions());
		return !mybinaryForwardCheck.isEncounteredError();
	}

	// returns the next variable to be assigned
	// or null if there are no more variables to be assigned
	private problemVariable getNextVariable() {
		// Variables are chosen in fixed row order with no ordering heuristic, so the first
		// unassigned cell is always taken next.
		for (int lineIndex = 1; lineIndex <= problem.totalLines; lineIndex++) {
			for (int columnIndex = 1; columnIndex <= problem.totalColumns; columnIndex++) {
				if (!problem.getVariable(lineIndex + "," + columnIndex).isAssigned()) {
					problemVariable nextVariable = problem.getVariable(lineIndex + "," + columnIndex);
					return nextVariable;
				}
			}
		}
		return null;
	}

}
