package edu.norrovo.consystlab.sudokuConstructor.consistencyAlgorithms;

import edu.norrovo.consystlab.sudokuSolver.constraintProblem;
import edu.norrovo.consystlab.sudokuSolver.nonBinaryIntensiveConstraint;

public class nonBinaryRestrictedArcConsistency extends consistencyAlgorithm
{
  private String location;
  /**
   * Constructor.  Notice that the assumption is that the parent problem has
   * already been initialized.  To run the algorithm, first create the object,
   * then use runAlgorithm to test to see if the problem already contains an
   * inconsistency.
   *
   * @param newProblem the parent problem containing the constraints
   * @param newLocation the location of the non-binary constraint to check
   */
  public nonBinaryRestrictedArcConsistency(constraintProblem newProblem, String newLocation)
  {
    super(newProblem);
    location=newLocation;
  }
  
  /**
   * Apply the arc consistency check to the non-binary constraint at the
   * given location.
   *
   * @return true if no inconsistency detected and false otherwise
   */
  @Override
  public boolean runAlgorithm()
  {
      // The field is registered as is; this method does not create a new reductions list.
      parentProblem.registerDomainReductionListener(variableReductions);
      // Only the one constraint at location is updated; nothing is requeued.
      if (  ((nonBinaryIntensiveConstraint) parentProblem.getNonBinaryIntensiveConstraint(location)).updateGraph()==null ) {
          brokenConstraint=parentProblem.getNonBinaryIntensiveConstraint(location);
          setEncounteredError(true);
          parentProblem.unregisterDomainReductionList(variableReductions);
          return false;
      } else {
          brokenConstraint=null;
          setEncounteredError(false);
          parentProblem.unregisterDomainReductionList(variableReductions);
          return true;
      }
  }
} //end class
