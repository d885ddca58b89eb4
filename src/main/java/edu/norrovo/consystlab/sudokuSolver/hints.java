/*
 * Computes Sudoku hints by running consistency algorithms of rising strength on a working copy of
 * the puzzle and reporting the cells they pin down. A sweep starts at a given level and moves
 * either upward (FC-All, AC, Single GAC, GAC, Single SAC, SAC, Single SGAC, SGAC) or downward in
 * the reverse order. It stops at the first level that either breaks a constraint or leaves
 * singleton or vital-link cells. The result is kept in shared fields: the hint and alternate
 * lists, the level and type, the error constraint and a cursor index, which the public getters and
 * cursor methods read afterwards. Levels that find nothing roll their domain reductions back on
 * the working copy, but a stopping level leaves them in place, so incrementLevel and
 * decrementLevel take a fresh copy of the original problem before each new sweep.
 */
package edu.norrovo.consystlab.sudokuSolver;

import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.arcConsistency;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.binaryForwardCheckAll;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.consistencyAlgorithm;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.nonBinaryMAC;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.nonBinaryRestrictedArcConsistency;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.shavingGAC;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.shavingMAC;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.shavingSingleGAC;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.shavingSingleMAC;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

//************************************
// Class hints
//***********************************
public class hints extends Thread {
	/**
	 * Level names double as the values stored in hintLevel; both sweeps and
	 * incrementLevel/decrementLevel compare against them with equals, so each must stay distinct.
	 */
	private static String FC_LEVEL = "FC", AC_LEVEL = "AC", SINGLE_GAC_LEVEL = "Single GAC",
						  GAC_LEVEL = "GAC", SINGLE_SAC_LEVEL = "Single SAC", SAC_LEVEL = "SAC",
						  SINGLE_SGAC_LEVEL = "Single SGAC", SGAC_LEVEL = "SGAC";
	/**
	 * The original problem is never reduced here and is the source of the variables and
	 * constraints handed back to callers; the internal copy is the one every consistency algorithm
	 * mutates, and it is replaced by a fresh copy whenever the level is changed.
	 */
	private constraintProblem myOriginalProblem, myInternalCopy;
	/**
	 * hintLevel names the level that produced the current result, or is null when no level
	 * stopped; hintType is Singleton, Vital, Error or null.
	 */
	private String hintLevel, hintType;
	/**
	 * Cursor into hintVariables: 0 or more while a hint is held, -1 when nothing was found, and -2
	 * after an error.
	 */
	private int currentHintIndex;
	/**
	 * hintVariables is the list the cursor walks. switchVariables holds the other kind found at
	 * the same level (vitals while singletons are shown, and the reverse), so switchType can swap
	 * them without rerunning anything.
	 */
	private List hintVariables, switchVariables;
	/**
	 * Set only by logError; it is non-null exactly when the last sweep stopped on a broken
	 * constraint, and it belongs to the working copy, not the original.
	 */
	private problemConstraint errorConstraint;

	//************************************
	// Constructor
	//***********************************
	hints(constraintProblem originalProblem, constraintProblem myCopy) {
		// Starts with no result; the caller supplies the working copy, and calculateHint does
		// nothing while it is null.
		myOriginalProblem = originalProblem;
		hintVariables = null;
		errorConstraint = null;
		hintLevel = null;
		hintType = null;
        currentHintIndex = -1;
        myInternalCopy = myCopy;
    }

    //************************************
	// calculateHint - Runs every level, starting with FC-All,
	// 		 until a hint or an error is found
	//*********************************
    public void calculateHint() {
            // Starts the upward sweep from FC-All; an interruption raised by an algorithm is
            // swallowed, leaving whatever state the sweep had set by then.
            try{
                        calculateHint(null);
            }
	        catch(InterruptedException ex){}
    }

    //************************************
	// incrementLevel
	//***********************************
    public void incrementLevel() throws InterruptedException {
            // Clear the previous result so nothing stale survives if the new sweep returns early.
            hintVariables = null;
            errorConstraint = null;
            hintType = null;
            currentHintIndex = -1;
            // The old working copy still holds the reductions of the level that stopped, so the
            // next sweep must start from an unreduced copy of the original.
            myInternalCopy = myOriginalProblem.copy();

            // Moves to the next stronger level, wrapping from SGAC back to FC. calculateHint
            // continues upward from there, so the result is the first hint or error at or above
            // that level; for example, from AC it starts at Single GAC and may stop at GAC.
            // hintLevel must be non-null here, so this is meant to follow a sweep that found
            // something.
            if(hintLevel.equals(FC_LEVEL))
                         calculateHint(AC_LEVEL);
            else if(hintLevel.equals(AC_LEVEL))
                         calculateHint(SINGLE_GAC_LEVEL);
            else if(hintLevel.equals(SINGLE_GAC_LEVEL))
                         calculateHint(GAC_LEVEL);
            else if(hintLevel.equals(GAC_LEVEL))
                         calculateHint(SINGLE_SAC_LEVEL);
            else if(hintLevel.equals(SINGLE_SAC_LEVEL))
                         calculateHint(SAC_LEVEL);
            else if(hintLevel.equals(SAC_LEVEL))
                         calculateHint(SINGLE_SGAC_LEVEL);
            else if(hintLevel.equals(SINGLE_SGAC_LEVEL))
                         calculateHint(SGAC_LEVEL);
            else if(hintLevel.equals(SGAC_LEVEL))
                         calculateHint(FC_LEVEL);
    }

    //************************************
	// decrementLevel
	//***********************************
    public void decrementLevel() throws InterruptedException {
            hintVariables = null;
            errorConstraint = null;
            hintType = null;
            currentHintIndex = -1;
            // Same reset as incrementLevel: the downward sweep must also start from the original
            // domains.
            myInternalCopy = myOriginalProblem.copy();

            // Moves to the next weaker level, wrapping from FC to SGAC. calculateHintPrev then
            // continues downward, so from SAC it starts at Single SAC and may stop at GAC, Single
            // GAC, AC or FC.
            if(hintLevel.equals(AC_LEVEL))
                         calculateHintPrev(FC_LEVEL);
            else if(hintLevel.equals(SINGLE_GAC_LEVEL))
                         calculateHintPrev(AC_LEVEL);
            else if(hintLevel.equals(GAC_LEVEL))
                         calculateHintPrev(SINGLE_GAC_LEVEL);
            else if(hintLevel.equals(SINGLE_SAC_LEVEL))
                         calculateHintPrev(GAC_LEVEL);
            else if(hintLevel.equals(SAC_LEVEL))
                         calculateHintPrev(SINGLE_SAC_LEVEL);
            else if(hintLevel.equals(SINGLE_SGAC_LEVEL))
                         calculateHintPrev(SAC_LEVEL);
            else if(hintLevel.equals(SGAC_LEVEL))
                         calculateHintPrev(SINGLE_SGAC_LEVEL);
            else if(hintLevel.equals(FC_LEVEL))
                         calculateHintPrev(SGAC_LEVEL);

    }

	//************************************
	// Runs the levels from the given one (or from FC-All
	// when null) upwards until a hint or an error is found
	//***********************************
	private void calculateHint(String level) throws InterruptedException {
		// Each block runs when level names it, or when an earlier block has cleared level to null;
		// that is how the sweep falls through from the starting level to every later one.
		consistencyAlgorithm myFC, myAC, myGAC, mySAC, mySingleSAC, mySGAC, mySingleSGAC;

		// Sanity checks
		if( myInternalCopy == null )
			return;

		// Run FC-All
		if( level==null || level.equals(FC_LEVEL) ) {
			// FC-All's reductions are not rolled back, so every later level in this sweep works on
			// the domains FC-All left.
			myFC = new binaryForwardCheckAll( myInternalCopy, null );
			if( runConsistencyLevel(FC_LEVEL, myFC) ) return;
			// Clearing level lets each later block run whatever the starting level was.
			level = null;
		}

		// Run AC
		if( level==null || level.equals(AC_LEVEL) ) {
			variableIndexAndValueGrouping currentReduction;
			// If AC finds no hint, its reductions are added back below so that the next level sees
			// the same domains AC started from.
			myAC = new arcConsistency( myInternalCopy, null );
			if( runConsistencyLevel(AC_LEVEL, myAC) ) return;
			level = null;
			Iterator i = myAC.getVariableReductions().iterator();

			while( i.hasNext() ) {
				currentReduction = (variableIndexAndValueGrouping) i.next();
				// Restores each removed value on the working copy's variable with the recorded
				// index.
				myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
			}
		}

		// Run Single GAC
		if( level==null || level.equals(SINGLE_GAC_LEVEL) ) {
			// Set up the hints
			Set gacSingletonHints = new HashSet();
			// Hash sets merge a cell that is reported by more than one of the line, column and
			// unit passes.
			Set gacVitalHints = new HashSet();
			// Lines, columns and units are each checked in a separate pass that undoes its own
			// reductions, so pruning in one pass does not feed the next. A false return means
			// logError has already recorded the error.
			if(!runGACLineCol( gacSingletonHints, gacVitalHints, "L" )) return;
			if(!runGACLineCol( gacSingletonHints, gacVitalHints, "C" )) return;
			if(!runGACUnit( gacSingletonHints, gacVitalHints )) return;

			// Check for singletons
			if( gacSingletonHints.size() > 0 ) {
				// Singletons take priority; the vitals become the alternate list that switchType
				// can bring up.
				hintVariables = new LinkedList(gacSingletonHints);
				switchVariables = new LinkedList(gacVitalHints);
				errorConstraint = null;
				hintLevel = SINGLE_GAC_LEVEL;
				hintType = "Singleton";
				currentHintIndex = 0;
				return;
			}
			// Check for vitals
			else if( gacVitalHints.size() > 0 ) {
				// With no singletons, the vitals are shown and the empty singleton set becomes the
				// alternate list.
				hintVariables = new LinkedList(gacVitalHints);
				switchVariables = new LinkedList(gacSingletonHints);
				errorConstraint = null;
				hintLevel = SINGLE_GAC_LEVEL;
				hintType = "Vital";
				currentHintIndex = 0;
				return;
			}

			level = null;
		}

		// Run GAC
		if( level==null || level.equals(GAC_LEVEL) ) {
			variableIndexAndValueGrouping currentReduction;
			// Full GAC over all constraints together, run after the per-group passes found
			// nothing; it is rolled back below when it finds no hint.
			myGAC = new nonBinaryMAC( myInternalCopy, null );
			if( runConsistencyLevel(GAC_LEVEL, myGAC) ) return;
			level = null;
			Iterator i = myGAC.getVariableReductions().iterator();

			while( i.hasNext() ) {
				currentReduction = (variableIndexAndValueGrouping) i.next();
				myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
			}
		}

		// Run Single SAC
		if( level==null || level.equals(SINGLE_SAC_LEVEL) ) {
			Set newHints = new HashSet();
			Set switchHints = new HashSet();
			// Runs the single-variable shaving algorithm once per variable, each time from the
			// same domains, and pools the singletons and vitals that every run leaves.
			Iterator i = myInternalCopy.getAllVariables().iterator();
			while( i.hasNext() ) {
				problemVariable currentVariable = (problemVariable) i.next();
				mySingleSAC = new shavingSingleMAC( myInternalCopy, null, currentVariable );
				// A failed run is reported as an error at this level; its reductions stay in the
				// working copy until a level change replaces the copy.
				if( !mySingleSAC.runAlgorithm() ) {
					logError(mySingleSAC, SINGLE_SAC_LEVEL);
					return;
				}
				// Hints are read while this variable's reductions are still applied; the
				// reductions are then undone so the next variable starts from the same domains.
				newHints.addAll( checkSingletons() );
				switchHints.addAll( checkVitals() );
				// Undo Changes
				Iterator j = mySingleSAC.getVariableReductions().iterator();
				variableIndexAndValueGrouping currentReduction;
				while( j.hasNext() ) {
					currentReduction = (variableIndexAndValueGrouping) j.next();
					myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
				}
			}

			// Pack all hints
			String currLevel = SINGLE_SAC_LEVEL;
			List newHintsList, switchHintsList;

			// Check for singletons
			if(!newHints.isEmpty()) {
				// At least one singleton was found: report them, with the pooled vitals as the
				// alternate list.
				newHintsList = new LinkedList( newHints );
				switchHintsList = new LinkedList( switchHints );
				setPrivates( currLevel, "Singleton", newHintsList, switchHintsList );
				return;
			}
			// Check for vitals
			else {
                // Swap so that newHints holds the vitals and switchHints the empty singleton set.
                // For example, no singletons and vitals {a,b} become hints {a,b} of type Vital
                // with no alternates.
                Set temp = switchHints;
                switchHints = newHints;
                newHints = temp;
		        if(!newHints.isEmpty()) {
			        newHintsList = new LinkedList( newHints );
			        switchHintsList = new LinkedList( switchHints );
			        setPrivates( currLevel, "Vital", newHintsList, switchHintsList );
			        return;
                 }
            }
			// Neither kind was found, so the sweep falls through to SAC.
			level = null;
		}

		// Run SAC
		if( level==null || level.equals(SAC_LEVEL) ) {
			variableIndexAndValueGrouping currentReduction;
			// Full shaving over all variables; it is rolled back when it finds no hint, so Single
			// SGAC starts from the domains SAC started from.
			mySAC = new shavingMAC( myInternalCopy, null );
			if( runConsistencyLevel(SAC_LEVEL, mySAC) ) return;
			level = null;
			Iterator i = mySAC.getVariableReductions().iterator();

			while( i.hasNext() ) {
				currentReduction = (variableIndexAndValueGrouping) i.next();
				myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
			}
		}

		// Run Single SGAC
		if( level==null || level.equals(SINGLE_SGAC_LEVEL) ) {
			Set newHints = new HashSet();
			Set switchHints = new HashSet();
			// Same per-variable pattern as Single SAC, using the GAC-based single-variable
			// shaving.
			Iterator i = myInternalCopy.getAllVariables().iterator();
			while( i.hasNext() ) {
				problemVariable currentVariable = (problemVariable) i.next();
				mySingleSGAC = new shavingSingleGAC( myInternalCopy, null, currentVariable );
				if( !mySingleSGAC.runAlgorithm() ) {
					logError(mySingleSGAC, SINGLE_SGAC_LEVEL);
					return;
				}
				newHints.addAll( checkSingletons() );
				switchHints.addAll( checkVitals() );
				// Undo Changes
				Iterator j = mySingleSGAC.getVariableReductions().iterator();
				variableIndexAndValueGrouping currentReduction;
				while( j.hasNext() ) {
					currentReduction = (variableIndexAndValueGrouping) j.next();
					myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
				}
			}

			// Pack all hints
			String currLevel = SINGLE_SGAC_LEVEL;
			List newHintsList, switchHintsList;

			// Check for singletons
			if(!newHints.isEmpty()) {
				newHintsList = new LinkedList( newHints );
				switchHintsList = new LinkedList( switchHints );
				setPrivates( currLevel, "Singleton", newHintsList, switchHintsList );
				return;
			}
			// Check for vitals
			else {
                // Same swap as at Single SAC: the vitals become the hints when no singleton was
                // found.
                Set temp = switchHints;
                switchHints = newHints;
                newHints = temp;
		        if(!newHints.isEmpty()) {
			         newHintsList = new LinkedList( newHints );
			         switchHintsList = new LinkedList( switchHints );
			         setPrivates( currLevel, "Vital", newHintsList, switchHintsList );
			         return;
                 }
		    }
			level = null;
		}

		// SGAC
		if( level==null || level.equals(SGAC_LEVEL) ) {
			// This is the last upward level, so nothing follows it; its reductions are not rolled
			// back and level is not cleared.
			mySGAC = new shavingGAC( myInternalCopy, null );
			if( runConsistencyLevel(SGAC_LEVEL, mySGAC) ) return;
		}

		// No Hints were found
		hintVariables = null;
		errorConstraint = null;
		hintLevel = null;
		hintType = null;
		currentHintIndex = -1;
	}


   //************************************
   // calculateHintPrev - Runs the levels from the given one
   // (or from SGAC when null) downwards
   //***********************************
   private void calculateHintPrev(String level) throws InterruptedException {
           // Runs the levels of calculateHint in reverse order; a null level starts at SGAC. Each
           // block that finds nothing rolls back its reductions and clears level so that the next
           // weaker level runs.
           consistencyAlgorithm myFC, myAC, myGAC, mySAC, mySingleSAC, mySGAC, mySingleSGAC;

           // Sanity checks
           if( myInternalCopy == null )
                       return;

           // Run SGAC
           if( level==null || level.equals(SGAC_LEVEL) ) {
                   variableIndexAndValueGrouping currentReduction;
                   // Unlike in the upward sweep, SGAC is followed by other levels here, so its
                   // reductions are rolled back when it finds no hint.
                   mySGAC = new shavingGAC( myInternalCopy, null );
                   if( runConsistencyLevel(SGAC_LEVEL, mySGAC) ) return;
                   level = null;
                   Iterator i = mySGAC.getVariableReductions().iterator();

                   while( i.hasNext() ) {
                              currentReduction = (variableIndexAndValueGrouping) i.next();
                              myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
                   }
           }

          // Run Single SGAC
          if( level==null || level.equals(SINGLE_SGAC_LEVEL) ) {
                  // Per-variable shaving with pooled hints, as in the upward sweep.
                  Set newHints = new HashSet();
                  Set switchHints = new HashSet();
                  Iterator i = myInternalCopy.getAllVariables().iterator();
                  while( i.hasNext() ) {
                             problemVariable currentVariable = (problemVariable) i.next();
                             mySingleSGAC = new shavingSingleGAC( myInternalCopy, null, currentVariable );
                             if( !mySingleSGAC.runAlgorithm() ) {
                                      logError(mySingleSGAC, SINGLE_SGAC_LEVEL);
                                      return;
                             }
                             newHints.addAll( checkSingletons() );
                             switchHints.addAll( checkVitals() );
                             // Undo Changes
                             Iterator j = mySingleSGAC.getVariableReductions().iterator();
                             variableIndexAndValueGrouping currentReduction;
                             while( j.hasNext() ) {
                             currentReduction = (variableIndexAndValueGrouping) j.next();
                             myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
                           }
                        }

                        // Pack all hints
                        String currLevel = SINGLE_SGAC_LEVEL;
                        List newHintsList, switchHintsList;

                        // Check for singletons
                        if(!newHints.isEmpty()) {
                                   newHintsList = new LinkedList( newHints );
                                   switchHintsList = new LinkedList( switchHints );
                                   setPrivates( currLevel, "Singleton", newHintsList, switchHintsList );
                                   return;
                        }
                        else {
                            // Swap so that the vitals become the hints when there are no
                            // singletons.
                            Set temp = switchHints;
                            switchHints = newHints;
                            newHints = temp;
                                   // Check for vitals
                                   if(!newHints.isEmpty()) {

                                                 newHintsList = new LinkedList( newHints );
                                                 switchHintsList = new LinkedList( switchHints );
                                                 setPrivates( currLevel, "Vital", newHintsList, switchHintsList );
                                                 return;
                                      }
                             }

                     level = null;
           }

         // Run SAC
         if( level==null || level.equals(SAC_LEVEL) ) {
                 variableIndexAndValueGrouping currentReduction;
                 // Full SAC, undone when it finds no hint so that Single SAC starts from the same
                 // domains.
                 mySAC = new shavingMAC( myInternalCopy, null );
                 if( runConsistencyLevel(SAC_LEVEL, mySAC) ) return;
                 level = null;
                 Iterator i = mySAC.getVariableReductions().iterator();

                 while( i.hasNext() ) {
                            currentReduction = (variableIndexAndValueGrouping) i.next();
                            myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
                 }
            }

          // Run Single SAC
          if( level==null || level.equals(SINGLE_SAC_LEVEL) ) {
                     // Same per-variable single-shaving loop as in the upward sweep.
                     Set newHints = new HashSet();
                     Set switchHints = new HashSet();
                     Iterator i = myInternalCopy.getAllVariables().iterator();
                     while( i.hasNext() ) {
                                problemVariable currentVariable = (problemVariable) i.next();
                                mySingleSAC = new shavingSingleMAC( myInternalCopy, null, currentVariable );
                                if( !mySingleSAC.runAlgorithm() ) {
                                            logError(mySingleSAC, SINGLE_SAC_LEVEL);
                                            return;
                                 }
                                 newHints.addAll( checkSingletons() );
                                 switchHints.addAll( checkVitals() );
                                 // Undo Changes
                                 Iterator j = mySingleSAC.getVariableReductions().iterator();
                                 variableIndexAndValueGrouping currentReduction;
                                 while( j.hasNext() ) {
                                             currentReduction = (variableIndexAndValueGrouping) j.next();
                                             myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
                                  }
                             }

                //Pack all hints
               String currLevel = SINGLE_SAC_LEVEL;
               List newHintsList, switchHintsList;

              // Check for singletons
              if(!newHints.isEmpty()) {
                          newHintsList = new LinkedList( newHints );
                          switchHintsList = new LinkedList( switchHints );
                          setPrivates( currLevel, "Singleton", newHintsList, switchHintsList );
                          return;
              }
              else {
                  Set temp = switchHints;
                  switchHints = newHints;
                  newHints = temp;
                          if(!newHints.isEmpty()) {
                                         newHintsList = new LinkedList( newHints );
                                         switchHintsList = new LinkedList( switchHints );
                                        setPrivates( currLevel, "Vital", newHintsList, switchHintsList );
                                        return;
                              }
                  }

	          level = null;
	      }


		// Run GAC
		if( level==null || level.equals(GAC_LEVEL) ) {
			variableIndexAndValueGrouping currentReduction;
			// Full GAC, undone when it finds no hint so that the group passes start from the same
			// domains.
			myGAC = new nonBinaryMAC( myInternalCopy, null );
			if( runConsistencyLevel(GAC_LEVEL, myGAC) ) return;
			level = null;
			Iterator i = myGAC.getVariableReductions().iterator();

			while( i.hasNext() ) {
				currentReduction = (variableIndexAndValueGrouping) i.next();
				myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
			}
		}

		// Run Single GAC
		if( level==null || level.equals(SINGLE_GAC_LEVEL) ) {
			// Set up the hints
			Set gacSingletonHints = new HashSet();
			Set gacVitalHints = new HashSet();
			// Same three independent group passes as in the upward sweep.
			if(!runGACLineCol( gacSingletonHints, gacVitalHints, "L" )) return;
			if(!runGACLineCol( gacSingletonHints, gacVitalHints, "C" )) return;
			if(!runGACUnit( gacSingletonHints, gacVitalHints )) return;

			// Check for singletons
			if( gacSingletonHints.size() > 0 ) {
				hintVariables = new LinkedList(gacSingletonHints);
				switchVariables = new LinkedList(gacVitalHints);
				errorConstraint = null;
				hintLevel = SINGLE_GAC_LEVEL;
				hintType = "Singleton";
				currentHintIndex = 0;
				return;
			}
			// Check for vitals
			else if( gacVitalHints.size() > 0 ) {
			    hintVariables = new LinkedList(gacVitalHints);
			    switchVariables = new LinkedList(gacSingletonHints);
			    errorConstraint = null;
			    hintLevel = SINGLE_GAC_LEVEL;
			    hintType = "Vital";
			     currentHintIndex = 0;
			     return;
			}

            level = null;
        }

        // Run AC
        if( level==null || level.equals(AC_LEVEL) ) {
            variableIndexAndValueGrouping currentReduction;
            // AC, rolled back when it finds nothing so that FC-All starts from the same domains.
            myAC = new arcConsistency( myInternalCopy, null );
            if( runConsistencyLevel(AC_LEVEL, myAC) ) return;
             level = null;
             Iterator i = myAC.getVariableReductions().iterator();

             while( i.hasNext() ) {
                        currentReduction = (variableIndexAndValueGrouping) i.next();
                        myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
            }
         }

	// Run FC-All
        if( level==null || level.equals(FC_LEVEL) ) {
	     // Last downward level; its reductions stay, since nothing runs after it.
	     myFC = new binaryForwardCheckAll( myInternalCopy, null );
	     if( runConsistencyLevel(FC_LEVEL, myFC) ) return;
	     level = null;
	}

       // No Hints were found
       hintVariables = null;
	errorConstraint = null;
	hintLevel = null;
	hintType = null;
	currentHintIndex = -1;
    }

	//************************************
	// Returns true if a hint has been found
	//***********************************
	public boolean hasHint() {
		// An error also leaves hintVariables null, so this returns false after an error too; use
		// foundError to tell the two cases apart.
		if( hintVariables == null )
			return false;
		else
			return true;
	}

	//************************************
	// Returns true if an error was found
	//***********************************
	public boolean foundError() {
		if( errorConstraint != null )
			return true;
		else
			return false;
	}

	//************************************
	// Returns the constraint that broke
	// in the error
	//***********************************
	public problemConstraint getErrorConstraint() {
		// Case 1: Not an error
		if( errorConstraint == null )
			return null;
		else {
			// Pull out the keying variables
			List scope = new LinkedList(errorConstraint.getScope());
			// Case 2: Binary constraint
			if( scope.size() == 2 ) {
				// Constraints in the working copy are built on its own variables, so the original
				// constraint is found by keying on the original variables with the same indices,
				// in scope order. A 9-variable scope is instead treated as a
				// nonBinaryIntensiveConstraint and looked up by its key; any other scope size
				// returns null.
				List key = new LinkedList();
				key.add( myOriginalProblem.getVariable( ( (problemVariable) scope.get(0) ).getIndex() ) );
				key.add( myOriginalProblem.getVariable( ( (problemVariable) scope.get(1) ).getIndex() ) );
				return myOriginalProblem.getConstraint( key );
			}
			// Case 3: Sudoku Constraint
			else if( scope.size() == 9 )
				return myOriginalProblem.getNonBinaryIntensiveConstraint( ((nonBinaryIntensiveConstraint) errorConstraint).getKey() );
			else
				return null;
		}
	}

	// * * * * * * * * * * * * * * * *
	// Private Methods
	// * * * * * * * * * * * * * * * *

	//************************************
	// runConsistencyLevel
	//***********************************
	private boolean runConsistencyLevel( String currLevel, consistencyAlgorithm currAlg ) throws InterruptedException {
		// Returns true when the sweep should stop: either the algorithm failed and the error was
		// logged, or it succeeded and findHints stored a hint. False means the level found
		// nothing, and the caller may roll back and continue.
		if( currAlg.runAlgorithm() ) {
			// Operate on singletons
			if( findHints(currLevel) ) {
				return true;
			}
		}
		else {
			// Error
			logError( currAlg, currLevel );
			return true;
		}

		// No Hint Found
		return false;
	}

	//************************************
	// runGACUnit
	//***********************************
	private boolean runGACUnit(
		Collection gacSingletonHints,
		Collection gacVitalHints ) throws InterruptedException {
			consistencyAlgorithm myGAC;
			int unitsWide, unitsHigh;
			// The list collects the reductions made while it is registered, so registration must
			// come before the first algorithm runs; the loop at the end restores exactly these
			// reductions.
			List myReductions = new LinkedList();
			myInternalCopy.registerDomainReductionListener(myReductions);

			// Number of units across and down; for example, 9 columns with 3 columns per unit
			// gives 3. Units are named U<row>,<col>, counting from 1.
			unitsWide = myInternalCopy.totalColumns / myInternalCopy.columnsPerUnit;
			unitsHigh = myInternalCopy.totalLines / myInternalCopy.linesPerUnit;
			for(int row=1;row<=unitsHigh;row++) {
				for(int col=1;col<=unitsWide;col++) {
					// Restricted GAC on one unit's constraint only; each unit runs on the domains
					// left by the units before it in this pass.
					myGAC = new nonBinaryRestrictedArcConsistency( myInternalCopy, null, "U"+row+","+col );
					if( !myGAC.runAlgorithm() ) {
						// Undo changes
						myReductions.add("deleteme");
						myInternalCopy.unregisterDomainReductionList(myReductions);
						myReductions.remove("deleteme");
						// Return Error
						logError( myGAC, SINGLE_GAC_LEVEL );
						// On failure the listener is detached but the domains are not restored;
						// the caller stops the sweep.
						return false;
					}
				}
			}

			// Check for singletons and vitals links
			gacSingletonHints.addAll( getSingletons(myInternalCopy) );
			gacVitalHints.addAll( getVitalLinks(myInternalCopy) );

			// Undo domain changes
			myReductions.add("deleteme");
			myInternalCopy.unregisterDomainReductionList(myReductions);
			myReductions.remove("deleteme");
			Iterator i = myReductions.iterator();
			variableIndexAndValueGrouping currentReduction;
			while( i.hasNext() ) {
				currentReduction = (variableIndexAndValueGrouping) i.next();
				// Adding each removed value back returns the working copy to its state before this
				// pass.
				myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
			}

			return true;
	}

	//************************************
	// runGACLineCol
	//***********************************
	private boolean runGACLineCol(
		Collection gacSingletonHints,
		Collection gacVitalHints,
		String lineColType ) throws InterruptedException {
			consistencyAlgorithm myGAC;
			// Stays 0 for any type other than L or C; then no constraint is run, and only the
			// current singletons and vitals are collected.
			int limit = 0;
			List myReductions = new LinkedList();
			// Registered before any line or column is pruned so that the undo below captures every
			// reduction.
			myInternalCopy.registerDomainReductionListener(myReductions);

			if( lineColType.equals("L") )
				limit = myInternalCopy.totalLines;
			else if( lineColType.equals("C") )
				limit = myInternalCopy.totalColumns;

			// Run GAC on all of the
			// lines or columns
			for(int i=1;i<=limit;i++) {
				// Constraint names are the type letter followed by the 1-based index, for example
				// L3 or C7.
				myGAC = new nonBinaryRestrictedArcConsistency( myInternalCopy, null, lineColType+i );
				if( !myGAC.runAlgorithm() ) {
					// Undo changes
					myReductions.add("deleteme");
					myInternalCopy.unregisterDomainReductionList(myReductions);
					myReductions.remove("deleteme");
					// Return Error
					logError( myGAC, SINGLE_GAC_LEVEL );
					return false;
				}
			}

			// Check for singletons and vitals links
			gacSingletonHints.addAll( getSingletons(myInternalCopy) );
			gacVitalHints.addAll( getVitalLinks(myInternalCopy) );

			// Undo domain changes
			myReductions.add("deleteme");
			myInternalCopy.unregisterDomainReductionList(myReductions);
			myReductions.remove("deleteme");
			Iterator i = myReductions.iterator();
			variableIndexAndValueGrouping currentReduction;
			while( i.hasNext() ) {
				currentReduction = (variableIndexAndValueGrouping) i.next();
				myInternalCopy.getVariable( currentReduction.getVariableIndex() ).addToCurrentDomain( currentReduction.getValue() );
			}

			return true;
	}

	//************************************
	// logError
	//***********************************
	private void logError( consistencyAlgorithm myAlg, String currLevel ) {
		// An error replaces any hint: no list, the algorithm's broken constraint, the failing
		// level, and cursor -2.
		hintVariables = null;
		errorConstraint = myAlg.getBrokenConstraint();
		hintLevel = currLevel;
		hintType = "Error";
		currentHintIndex = -2;
	}

	//************************************
	// findHints
	//***********************************
    private boolean findHints(String currLevel) {
            List newHints, switchHints;
            // Singletons come first. If there are none, the empty singleton list becomes the
            // alternate list and the vitals become the hints; if neither kind exists, the level
            // yields nothing.
            newHints = checkSingletons();

            if( newHints.isEmpty() ) {
                    switchHints = newHints;
                    newHints = checkVitals();

                    if( newHints.isEmpty() ) {
                                return false;
		    }
		    setPrivates( currLevel, "Vital", newHints, switchHints );
		    return true;
	    }

	    // With singletons found, the vitals at the same state become the alternate list.
	    switchHints = checkVitals();
	    setPrivates( currLevel, "Singleton", newHints, switchHints );
	    return true;
	}

	//************************************
	// checkSingletons
	//***********************************
	private List checkSingletons() {
		// Both helpers read the working copy in its current reduced state, so callers must use
		// them before undoing reductions.
		return new LinkedList(getSingletons(myInternalCopy));
	}

	//************************************
	// checkVitals
	//***********************************
	private List checkVitals() {
		return new LinkedList(getVitalLinks(myInternalCopy));
	}

	//************************************
	// setPrivates
	//***********************************
	private void setPrivates( String currLevel, String currType, List hintList, List switchHints ) {
		hintVariables = hintList;
		switchVariables = switchHints;
		errorConstraint = null;
		hintLevel = currLevel;
		hintType = currType;
		currentHintIndex = 0;
	}

	//************************************
	// getSingleton
	//***********************************
	private Collection getSingletons( constraintProblem myProblem ) {
		problemVariable currentVariable;

		List singletonVariables = new LinkedList();
		List problemVariables = new LinkedList(myProblem.getAllVariables());
		Iterator i = problemVariables.iterator();

		// Add Singletons
		while( i.hasNext() ) {
			currentVariable = (problemVariable) i.next();
			// Assigned cells are skipped even when their current domain holds a single value.
			if( !currentVariable.isAssigned() && (currentVariable.getCurrentDomainSize()==1) )
				singletonVariables.add( currentVariable );
		}

		return singletonVariables;
	}

	//************************************
	// getVitalLink
	//***********************************
	private Collection getVitalLinks( constraintProblem myProblem ) {
		String value;
		List vitalLinkVariables = new LinkedList();
		LinkedList valueList;

		// Line Value Frequency Hash
		Hashtable[] lineValueFrequency = new Hashtable[myInternalCopy.totalLines+1];
		for( int i=1;i<=myInternalCopy.totalLines;i++) {
			lineValueFrequency[i]=new Hashtable();
		}

		// Col Value Frequency
		Hashtable[] colValueFrequency = new Hashtable[myInternalCopy.totalColumns+1];
		for( int i=1;i<=myInternalCopy.totalColumns;i++) {
			colValueFrequency[i]=new Hashtable();
		}

		// Unit Value Frequency
		Hashtable[][] unitValueFrequency = new Hashtable[myInternalCopy.columnsPerUnit+1][myInternalCopy.linesPerUnit+1];
		for( int i=1;i<=myInternalCopy.columnsPerUnit;i++) {
			for( int j=1;j<=myInternalCopy.linesPerUnit;j++) {
				unitValueFrequency[i][j]=new Hashtable();
			}
		}

		// Variables are named column,line, both 1-based. Every cell is counted, assigned or not.
		for( int colIndex=1;colIndex<=myInternalCopy.totalColumns;colIndex++ ) {
			for( int lineIndex=1;lineIndex<=myInternalCopy.totalLines;lineIndex++ ) {

				// The values are taken from a separate list, so removing them here leaves the
				// variable's domain collection untouched.
				valueList = new LinkedList(myInternalCopy.getVariable( colIndex+","+lineIndex ).getEntireDomain() );

				while( !valueList.isEmpty() ) {
					value = (String) valueList.get(0);
					valueList.remove(0);

					// Add Line Value
					if(!lineValueFrequency[lineIndex].containsKey(value) ) {
						lineValueFrequency[lineIndex].put( value, new Integer(1) );
					}
					else {
						lineValueFrequency[lineIndex].put(value, new Integer(((Integer)lineValueFrequency[lineIndex].get(value)).intValue()+1));
					}
					// Add Col Value
					if(!colValueFrequency[colIndex].containsKey(value) ) {
						colValueFrequency[colIndex].put( value, new Integer(1) );
					}
					else {
						colValueFrequency[colIndex].put(value, new Integer(((Integer)colValueFrequency[colIndex].get(value)).intValue()+1));
					}
					// Add Unit Value
					if(!unitValueFrequency[(int)Math.floor(((lineIndex-1)/myInternalCopy.linesPerUnit))+1][(int)Math.floor(((colIndex-1)/myInternalCopy.columnsPerUnit))+1].containsKey(value) ) {
						unitValueFrequency[(int)Math.floor(((lineIndex-1)/myInternalCopy.linesPerUnit))+1][(int)Math.floor(((colIndex-1)/myInternalCopy.columnsPerUnit))+1].put( value, new Integer(1) );
					}
					else {
						unitValueFrequency[(int)Math.floor(((lineIndex-1)/myInternalCopy.linesPerUnit))+1][(int)Math.floor(((colIndex-1)/myInternalCopy.columnsPerUnit))+1].put(value, new Integer(((Integer)unitValueFrequency[(int)Math.floor(((lineIndex-1)/myInternalCopy.linesPerUnit))+1][(int)Math.floor(((colIndex-1)/myInternalCopy.columnsPerUnit))+1].get(value)).intValue()+1));
					}
				}
			}
		}

		// Begin Checking for Vitals
		Iterator i;
		for( int xIndex=1;xIndex<=myInternalCopy.totalLines;xIndex++) {
			for( int yIndex=1;yIndex<=myInternalCopy.totalColumns;yIndex++) {
				// Assigned cells are counted in the tables but are never reported.
				if(!myInternalCopy.getVariable((yIndex)+","+xIndex).isAssigned()) {
					i = myInternalCopy.getVariable((yIndex)+","+xIndex).getEntireDomain().iterator();
					while( i.hasNext() ) {
						value = (String)i.next();
						if( ( unitValueFrequency[(int)Math.floor(((xIndex-1)/myInternalCopy.linesPerUnit))+1][(int)Math.floor(((yIndex-1)/myInternalCopy.columnsPerUnit))+1].containsKey( value ) && ((Integer)unitValueFrequency[(int)Math.floor(((xIndex-1)/myInternalCopy.linesPerUnit))+1][(int)Math.floor(((yIndex-1)/myInternalCopy.columnsPerUnit))+1].get(value)).intValue()==1 ) ||
							  ( colValueFrequency[yIndex].containsKey( value ) && ((Integer)colValueFrequency[yIndex].get(value)).intValue()==1 ) ||
							  ( lineValueFrequency[xIndex].containsKey( value ) && ((Integer)lineValueFrequency[xIndex].get(value)).intValue()==1 ) ) {
							// Draining the iterator ends the value loop, so each cell is added at
							// most once even when several of its values qualify.
							vitalLinkVariables.add( myInternalCopy.getVariable( (yIndex)+","+xIndex ) );
							// Move past, don't need to run any more
							while( i.hasNext() ) i.next();
						}
					}
				}
			}
		}

		// Return the vital links
		return vitalLinkVariables;
	}

	// * * * * * * * * * * * * * * *
	// Hint Methods
	// * * * * * * * * * * * * * * *

	//************************************
	// getHintType
	//***********************************
	public String getHintType() {
		return hintType;
	}

	//************************************
	// getHintLevel
	//***********************************
	public String getHintLevel() {
		return hintLevel;
	}

	//************************************
	// incrementHintIndex
	//***********************************
	public void incrementHintIndex() {
		if( hintVariables == null )
			return;

		// Wraps around: with 3 hints, index 2 moves to 0. With an empty list the test against -1
		// holds, so the index stays 0.
		if( currentHintIndex >= (hintVariables.size() - 1) )
			currentHintIndex = 0;
		else
			currentHintIndex++;
	}

	//************************************
	// decrementHintIndex
	//***********************************
	public void decrementHintIndex() {
		if( hintVariables == null )
			return;

		// Wraps the other way: with 3 hints, index 0 moves to 2.
		if( currentHintIndex <= 0 )
			currentHintIndex = hintVariables.size()-1;
		else
			currentHintIndex--;
	}

	//************************************
	// getCurrentHintIndex - does NOT check for -1
	//***********************************
	public int getCurrentHintIndex() {
		return currentHintIndex;
	}

	//************************************
	// getHintVariablesSize
	//***********************************
	public int getHintVariablesSize() {
		// -1 distinguishes having no list (nothing found, or an error) from a list that is empty
		// after switchType brought up an absent alternate kind.
		if( hintVariables == null )
			return -1;
		else
			return hintVariables.size();
	}

	//************************************
	// getCurrentHintVariable
	//***********************************
	public problemVariable getCurrentHintVariable() {
		// Requires a held hint and a cursor in range; the working-copy variable is swapped for the
		// original problem's variable with the same index.
		problemVariable copyVar = (problemVariable) hintVariables.get(currentHintIndex);
		return myOriginalProblem.getVariable( copyVar.getIndex() );
	}

	//************************************
	// switchType
	//***********************************
	public void switchType() {
		// hintType must be set because equals is called on it; an error has no alternate list, so
		// it is left unchanged.
		if( hintType.equals("Error") )
			return;

		// Swapping the lists only relabels them: both were computed at the same level from the
		// same state.
		List temp = hintVariables;
		hintVariables = switchVariables;
		switchVariables = temp;

		// Change hintType
		if( hintType.equals("Vital") )
			hintType = "Singleton";
		else if( hintType.equals("Singleton") )
			hintType = "Vital";

		// The cursor restarts because the new list may be shorter than the old one.
		currentHintIndex = 0;
	}

}
