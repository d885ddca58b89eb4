/*
 * Shows a 9x9 Sudoku as an AWT container of 81 sudokuCell components, each bound to a variable of
 * a constraintProblem, and records changes to the puzzle so they can be undone and redone. User
 * assignments, user domain removals, singleton assignment and the consistency algorithms capture
 * the domain values they remove. Each then pushes a user_action on the undo stack and clears the
 * redo stack. Undo adds those values back and redo removes them again. A broken constraint marks
 * the cells in its scope and turns hints off until no broken constraint remains. Painting goes
 * through an offscreen image, so cells and unit borders appear together.
 */
package edu.norrovo.consystlab.sudokuSolver;

import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.arcConsistency;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.backCheckAll;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.backCheckOnVariable;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.binaryForwardCheckAll;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.binaryForwardCheckOnVariable;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.binaryRestrictedArcConsistency;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.consistencyAlgorithm;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.nonBinaryMAC;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.nonBinaryRestrictedArcConsistency;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.shavingGAC;
import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.shavingMAC;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Label;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

public class sudokuBoard extends Container {
    private Image offscreen;                                                    //buffer for double-buffering
    constraintProblem parentProblem;                                            //problem which constraints all of the cells
    sudokuInterface parentInterface;                                              //interface that contains this panel
    private final int UNIT_BORDER_WIDTH = 3;                                    //the width of the black lines that split up units
    private int solvedChecks = 0;
    private int boardWidth, boardHeight, unitsWide, unitsHigh,                  //width and height of board and number of units
            cellWidth, cellHeight, numCols, numLines;                           //width and height of each cell and number of columns and lines
    private boolean isError;                                                    //used to figure out if an initialization error occurs
    private String boardErrors;                                                 //string containing the details of any initialization errors
    private Stack undoStack, redoStack;                                         //stack for undo/redo operations
    /**
     * Cells in row-major order, index = line*9 + column, so index 40 is the centre cell.
     */
    private sudokuCell[] problemCells;
    private List constraintsInError;                                            //constraints in error and the hint board will be disabled if there are constraints in error

    private Hashtable myCells;                                                  //hashtable of cells with variables as keys
    private boolean displayingHint;                                             //used to note when hints are being displayed

    private String mouseAction;


    /**
     * Raised by incrementErrors and reset by makeAssignment; any value above zero makes
     * check_if_solved report the puzzle unfinished.
     */
    private int num_errors = 0;

    
    public sudokuBoard(constraintProblem myProblem, sudokuInterface myInterface)
    {
        displayingHint = false;
        constraintsInError = new LinkedList();
        undoStack = new Stack();
        redoStack = new Stack();
        isError = false;
        boardErrors = "";
        parentProblem = myProblem;
        parentInterface = myInterface;
        myCells = new Hashtable();
        //check for errors
        if (parentProblem == null) { isError = true; boardErrors += "The problem was not loaded correctly.\n";}
        // A null problem gives 0 columns and 0 lines, which pass the equality check, so only the
        // load message is recorded.
        numCols = parentProblem == null ? 0 : parentProblem.totalColumns;
        numLines = parentProblem == null ? 0 : parentProblem.totalLines;
        if (numCols != numLines) { isError = true; boardErrors += "The number of columns and lines should be equal.\n";}
        if (numCols > 16) { isError = true; boardErrors += "The number of columns and lines should be less than 16.\n";}
        if (isError == false)
        {
            // Units per side: 9 columns with 3 columns per unit give unitsWide 3, which sets the
            // border count and is the divisor that places cells.
            unitsWide = numCols / parentProblem.columnsPerUnit;
            unitsHigh = numLines / parentProblem.linesPerUnit;
            // Nine 40-pixel cells make 360 pixels, plus one 3-pixel border between neighbouring
            // units: with 3 units each side is 360 + 3*2 = 366.
            boardWidth = 120*3;
            boardHeight = 120*3;
            boardHeight += UNIT_BORDER_WIDTH*(unitsHigh-1);
            boardWidth += UNIT_BORDER_WIDTH*(unitsWide-1);
            this.setSize(boardWidth, boardHeight);
            cellHeight = 40;
            cellWidth = 40;
            problemCells = new sudokuCell[81];
            int tempCellNum = 0;
            //Construct the sudokuCells
            for(int lineIndex = 0 ; lineIndex < 9; lineIndex++)
            {
                for(int colIndex = 0 ; colIndex < 9; colIndex++)
                {
                    // Variables are looked up by 1-based "line,column" names, e.g. "1,1" for the
                    // top-left cell and "9,9" for the bottom-right.
                    problemVariable tempVar = parentProblem.getVariable((lineIndex+1)+","+(colIndex+1));
                    // Shades the nine 3x3 boxes as a checkerboard. The middle-column boxes in the
                    // top and bottom bands get blue here, and the middle-band boxes in the outer
                    // columns get blue in the final else. The four corner boxes and the centre box
                    // fall into the second branch and get yellow.
                    if ((colIndex >= 3 && colIndex < 6) && (lineIndex < 3 || lineIndex >= 6)) {
                            problemCells[tempCellNum] = new sudokuCell(tempVar, cellWidth, cellHeight, this,new Color( 200, 200, 255));
                    }
                    else if ((colIndex >= 3 && colIndex < 6) || (lineIndex < 3 || lineIndex >= 6)) {
                            problemCells[tempCellNum] = new sudokuCell(tempVar, cellWidth, cellHeight, this,new Color( 255, 255, 200));
                    }
                    else {
                            problemCells[tempCellNum] = new sudokuCell(tempVar, cellWidth, cellHeight, this,new Color( 200, 200, 255));
                    }
                    // Shifts each cell by one border width for every unit boundary before it:
                    // column 4 gives x = 4*40 + floor(4/3)*3 = 163, just past the first border
                    // drawn at 120 to 123.
                    problemCells[tempCellNum].setLocation(colIndex*cellHeight+((int)Math.floor(colIndex/(double)unitsWide))*UNIT_BORDER_WIDTH, lineIndex*cellWidth+((int)Math.floor(lineIndex/(double)unitsHigh))*UNIT_BORDER_WIDTH);
                    problemCells[tempCellNum].setSize(cellWidth,cellHeight);
                    problemCells[tempCellNum].setFocusable(true);

                    this.add(problemCells[tempCellNum]);
                    // Keying by the variable object lets depress, error marking and hints reach a
                    // cell from any variable in a constraint scope or hint.
                    myCells.put(tempVar, problemCells[tempCellNum]);
                    tempCellNum++;
                }
            }
        }
        // An error board takes the size of a 9x9 board of cells, so its error label has room.
        else { boardWidth = 120*3; boardHeight = 120*3; this.setSize(boardWidth, boardHeight); }
        //make the board focusable and request the focus
        setFocusable(true);
        this.requestFocusInWindow();
    }
    
    //returns the cell's width
    public int getCellWidth()
    {
        return cellWidth;
    }

    public int getCellHeight()
    {
        return cellHeight;
    }

    public int getUnitBorderWidth()
    {
        return UNIT_BORDER_WIDTH;
    }

    public String getMouseAction() {
        return mouseAction;
    }

    public void setMouseAction(String action) {
        mouseAction = action;
    }


    public void incrementErrors() {
        num_errors++;
    }

    public void resetErrors() {
        num_errors = 0;
    }
    public int getNumErrors() {
        return num_errors;
    }


    @Override
    public void update(Graphics g)
    {
        //initialize the offscreen image
        offscreen = createImage(getWidth(),getHeight());
        Graphics bufferGraphics = offscreen.getGraphics();

        // Paints all 81 cells directly; an error board has no cells and shows its error label.
        for (int i = 0; isError == false && i <= 80; i++)
        {
            // The origin is moved to the cell's corner before painting and moved back afterwards,
            // so each cell paints in its own coordinates.
            bufferGraphics.translate(problemCells[i].getX(), problemCells[i].getY());
            problemCells[i].paint(bufferGraphics);
            bufferGraphics.translate(-problemCells[i].getX(), -problemCells[i].getY());
        }

        if (isError == false)
        {
            Graphics2D g2 = (Graphics2D) bufferGraphics;
            g2.setColor(Color.BLACK);
            //draw in the horizontal lines
            for (int lineIndex=1; lineIndex<unitsWide; lineIndex++)
            {
                // Boundary k lies after k units of cells and k-1 earlier borders: with 40-pixel
                // cells, 9 lines and 3 units, k=1 gives y=120 and k=2 gives y=240+3=243, filling
                // the 3-pixel gaps left between cell rows.
                g2.fillRect(0, lineIndex*(cellHeight*numLines/unitsHigh) + (lineIndex-1)*UNIT_BORDER_WIDTH, boardWidth, UNIT_BORDER_WIDTH);
            }
            //draw in the vertical lines
            for (int colIndex=1; colIndex<unitsHigh; colIndex++)
            {
                // Same placement across columns, giving x = 120 and 243 on a 9-column board of 3
                // units.
                g2.fillRect(colIndex*(cellWidth*numCols/unitsWide) + (colIndex-1)*UNIT_BORDER_WIDTH, 0, UNIT_BORDER_WIDTH, boardHeight);
            }
        }
        else
        {
            // With no cells to paint, the board shows boardErrors in a label that fills its whole
            // area.
            Label errorLabel = new Label(boardErrors);
            errorLabel.setLocation(0,0);
            errorLabel.setSize(boardWidth, boardHeight);
            this.add(errorLabel);
        }
        //draw the image onto the actual Graphics
        g.drawImage(offscreen, 0, 0, this);
        //clean out the offscreen buffer
        offscreen.flush();
        bufferGraphics.dispose();
    }

    @Override
    public void paint(Graphics g)
    {
        // Routing paint through update makes every repaint go through the offscreen buffer.
        update(g);
    }

    public Color getDomainValueColor(int xIndex, int yIndex, String value)
    {
        // Every domain value is drawn black, whatever its position or value.
        return Color.BLACK;
    }
    
    public void depress(List variablesAffected)
    {
        // Each variable needs a cell in myCells for the cast and call to work; undepress reverses
        // this over the same kind of list.
        Iterator i = variablesAffected.iterator();
        while (i.hasNext())
        {
            ((sudokuCell)myCells.get(i.next())).depress();
        }
    }
    
    public void undepress(List variablesAffected)
    {
        Iterator i = variablesAffected.iterator();
        while (i.hasNext())
        {
            ((sudokuCell)myCells.get(i.next())).undepress();
        }
    }
    
    public void doAutoPropogation(problemVariable originalVariable)
    {
        // Hands the changed variable to the interface's own doAutoPropogation.
        parentInterface.doAutoPropogation(originalVariable);
    }
    
    public void makeAssignment(problemVariable variableToAssign, String valueToAssign) {
        // Clears the error count before each assignment, so check_if_solved sees only errors
        // counted after it.
        resetErrors();
        System.out.println("reset errors " + Integer.toString(num_errors));
        // The listener list is registered only around setAssigned, so it captures exactly the
        // domain values that this assignment removes; preform_undo adds them back.
        List myDomainReductions = new LinkedList();
        parentProblem.registerDomainReductionListener(myDomainReductions);
        variableToAssign.setAssigned(valueToAssign);
        parentProblem.unregisterDomainReductionList(myDomainReductions);
        add_assignment_undo(variableToAssign, myDomainReductions);
        this.repaint();

    }

    public void check_if_complete() {
            boolean res = check_if_solved(parentProblem);

            // check_if_solved returns true while unfinished, so the timer stops and the high-score
            // check runs only for a fully assigned board with no counted errors, and only when
            // getHaveUsed returns 0.
            if (parentInterface.getHaveUsed() == 0) {
                if (res == false) {
                    try {
                        parentInterface.stopTimer();
                        show_high_scores_box();
                    } catch (Exception ex) {
                        // Failures from stopping the timer or the high-score check are logged and
                        // not rethrown.
                        Logger.getLogger(sudokuInterface.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }


    }

    /**
     * Passes the elapsed hours, minutes and seconds from the interface to dbmysql.is_high_score.
     */
    private void show_high_scores_box() throws Exception {
        dbmysql database = new dbmysql();
        database.is_high_score(parentInterface.getHours(),parentInterface.getMinutes(),parentInterface.getSeconds());
    }


    /**
     * Returns true if any variable is unassigned or num_errors is above zero, and false only for a
     * fully assigned board with no counted errors.
     */
    private boolean check_if_solved(constraintProblem newProblem) {
            solvedChecks++;
            boolean not_done = false;
            parentProblem = newProblem;
            List allVariables = new LinkedList(parentProblem.getAllVariables());
            Iterator i = allVariables.iterator();
            while (i.hasNext())
            {
                problemVariable currentVar = (problemVariable)i.next();
                if (currentVar.isAssigned() == false)
                    not_done = true;
            }
            //if there are any errors then it cannot be done
            if (num_errors > 0)
                not_done = true;

            return not_done;
        }

    /**
     * A new action clears redoStack, because actions undone earlier can no longer be redone on top
     * of it.
     */
    private void add_assignSingletons_undo(assignSingletons newAssignSingletons)
    {
        user_action temp_user_action = new user_action();
        temp_user_action.user_assignSingletons(newAssignSingletons);
        undoStack.push(temp_user_action);
        redoStack.clear();
        actionOccured();
    }

    private void add_assignment_undo(problemVariable new_variableAffected, List domainReductions)
    {
        user_action temp_user_action = new user_action();
        temp_user_action.user_assign(new_variableAffected, domainReductions);
        undoStack.push(temp_user_action);
        redoStack.clear();
        actionOccured();
    }
    
    public void add_consistency_undo(consistencyAlgorithm newAlgorithm)
    {
        // Reports how many values the algorithm removed, and if the algorithm hit a broken
        // constraint, marks that constraint's cells and turns hints off before the action is
        // recorded.
        parentInterface.updateValuesRemoved(newAlgorithm.getVariableReductions().size());
        user_action temp_user_action = new user_action();
        temp_user_action.user_consistency(newAlgorithm);
        if (newAlgorithm.isEncounteredError()) {
            this.addNewBrokenConstraint(newAlgorithm.getBrokenConstraint());
        }
        undoStack.push(temp_user_action);
        redoStack.clear();
        actionOccured();
    }
    
    /**
     * Unlike the other recorders, this one does not call actionOccured, so removing a single value
     * leaves the hint board as it is.
     */
    public void add_reduction_undo(List domainReductions)
    {
        user_action temp_user_action = new user_action();
        temp_user_action.user_domain_reduction(domainReductions);
        undoStack.push(temp_user_action);
        redoStack.clear();
    }

    public void preform_undo()
    {
        // actionOccured runs and the removed-values display is cleared even when there is nothing
        // to undo.
        actionOccured();
        parentInterface.updateValuesRemoved("");
        if (undoStack.isEmpty())
            return;
        // The popped action moves to redoStack for preform_redo, and its action name selects how
        // it is reversed.
        user_action actionToUndo = (user_action)undoStack.pop();
        redoStack.push(actionToUndo);
        //reverse the action
        if (actionToUndo.getAction().equals("assign"))
        {
            // Saves the current value in the action before unassigning, because redo reads it back
            // with getStringAssigned; then every value the assignment removed from domains is
            // added back.
            actionToUndo.setStringAssigned(actionToUndo.getVariableAffected().getAssigned());
            actionToUndo.getVariableAffected().unSetAssigned();
            Iterator i = actionToUndo.getDomainReductions().iterator();
            while (i.hasNext())
            {
                variableIndexAndValueGrouping variableValue = (variableIndexAndValueGrouping)i.next();
                parentProblem.getVariable(variableValue.getVariableIndex()).addToCurrentDomain(variableValue.getValue());
            }
        }
        else if (actionToUndo.getAction().equals("consistency"))
        {
            // Restores every value the algorithm removed; if it broke a constraint, that
            // constraint leaves the error list, which turns hints back on once the list is empty.
            Iterator i = actionToUndo.getConsistencyAlgorithm().getVariableReductions().iterator();
            while(i.hasNext())
            {
                variableIndexAndValueGrouping currentReduction = (variableIndexAndValueGrouping)i.next();
                parentProblem.getVariable(currentReduction.getVariableIndex()).addToCurrentDomain(currentReduction.getValue());
            }
            if (actionToUndo.getConsistencyAlgorithm().isEncounteredError()) {
                this.removeConstraintInError(actionToUndo.getConsistencyAlgorithm().getBrokenConstraint());
            }
        }
        else if (actionToUndo.getAction().equals("autoAssign"))
        {
            // Unassigns every variable the singleton pass assigned, then adds back the domain
            // values that pass removed.
            Iterator i = actionToUndo.getAssignments().iterator();
            while (i.hasNext())
            {
                parentProblem.getVariable(((variableIndexAndValueGrouping)i.next()).getVariableIndex()).unSetAssigned();
            }
            Iterator j = actionToUndo.getDomainReductions().iterator();
            while (j.hasNext())
            {
                variableIndexAndValueGrouping domainReduction = (variableIndexAndValueGrouping)j.next();
                parentProblem.getVariable(domainReduction.getVariableIndex()).addToCurrentDomain(domainReduction.getValue());
            }
        }
        else if (actionToUndo.getAction().equals("reduction"))
        {
            // Adds back the values captured while the user's removal ran.
            Iterator i = actionToUndo.getDomainReductions().iterator();
            while (i.hasNext())
            {
                variableIndexAndValueGrouping currentReduction = (variableIndexAndValueGrouping)i.next();
                parentProblem.getVariable(currentReduction.getVariableIndex()).addToCurrentDomain(currentReduction.getValue());
            }
        }
        this.repaint();
    }

    public void preform_redo()
    {
        actionOccured();
        if (redoStack.isEmpty())
            return;
        // The action returns to undoStack and is replayed from what was recorded; an assignment is
        // replayed with setAssigned on the value saved during undo.
        user_action actionToRedo = (user_action)redoStack.pop();
        undoStack.push(actionToRedo);
        //redo the action
        if (actionToRedo.getAction().equals("assign"))
        {
            actionToRedo.getVariableAffected().setAssigned(actionToRedo.getStringAssigned());
        }
        else if (actionToRedo.getAction().equals("consistency"))
        {
            // Removes the same values again and marks the broken constraint again, so error marks
            // and hint state match the redone board.
            Iterator i = actionToRedo.getConsistencyAlgorithm().getVariableReductions().iterator();
            while(i.hasNext())
            {
                variableIndexAndValueGrouping currentReduction = (variableIndexAndValueGrouping)i.next();
                parentProblem.getVariable(currentReduction.getVariableIndex()).removeFromCurrentDomain(currentReduction.getValue());
            }
            if (actionToRedo.getConsistencyAlgorithm().isEncounteredError())
                this.addNewBrokenConstraint(actionToRedo.getConsistencyAlgorithm().getBrokenConstraint());
        }
        else if (actionToRedo.getAction().equals("autoAssign"))
        {
            // Reassigns each variable to the value recorded by the singleton pass.
            Iterator i = actionToRedo.getAssignments().iterator();
            while (i.hasNext())
            {
                variableIndexAndValueGrouping myGrouping = (variableIndexAndValueGrouping)i.next();
                parentProblem.getVariable(myGrouping.getVariableIndex()).setAssigned(myGrouping.getValue());
            }
        }
        else if (actionToRedo.getAction().equals("reduction"))
        {
            Iterator i = actionToRedo.getDomainReductions().iterator();
            while (i.hasNext())
            {
                variableIndexAndValueGrouping currentReduction = (variableIndexAndValueGrouping)i.next();
                parentProblem.getVariable(currentReduction.getVariableIndex()).removeFromCurrentDomain(currentReduction.getValue());
            }
        }
        this.repaint();
    }

    public boolean showDomains()
    {
        if (parentInterface.showDomains())
            return true;
        else
            return false;
    }

    public void preformReduction(problemVariable variableToReduce, String reduction)
    {
        // Assigned variables are left unchanged; otherwise the removal, and anything the listener
        // captures while it runs, is recorded for undo.
        if (!variableToReduce.isAssigned())
        {
            List myReductions = new LinkedList();
            parentProblem.registerDomainReductionListener(myReductions);
            variableToReduce.removeFromCurrentDomain(reduction);
            parentProblem.unregisterDomainReductionList(myReductions);
            this.add_reduction_undo(myReductions);
            this.repaint();
        }
        return;
    }
    
    /**
     * Methods returning a Thread only construct the algorithm with this board and leave starting
     * it to the caller; the void methods run their algorithm on the calling thread and record it
     * for undo right away.
     */
    public Thread preformBackChecking()
    {
        return new backCheckAll(parentProblem, this);
    }

    public void preformBackCheckingOnVariable(problemVariable newMasterVariable)
    {
        consistencyAlgorithm myAlgorithm = new backCheckOnVariable(parentProblem, this, newMasterVariable);
        // An interruption is logged, and the algorithm is still recorded for undo with whatever
        // reductions it reports.
        try {myAlgorithm.runAlgorithm(); } catch (InterruptedException ex) {
            Logger.getLogger(sudokuBoard.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.add_consistency_undo(myAlgorithm);
        this.repaint();
    }

   public Thread preformArcConsistency()
   {
        return new arcConsistency(parentProblem, this);
   }
    
    public void preformBinaryForwardCheckOnVariable(problemVariable newMasterVariable)
    {
        consistencyAlgorithm myAlgorithm = new binaryForwardCheckOnVariable(parentProblem, this, newMasterVariable);
        try { myAlgorithm.runAlgorithm(); } catch (InterruptedException ex) {
            Logger.getLogger(sudokuBoard.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.add_consistency_undo(myAlgorithm);
        this.repaint();
    }
    
    public void preformBinaryForwardCheckAll()
    {
        consistencyAlgorithm myAlgorithm = new binaryForwardCheckAll(parentProblem, this);
        try {myAlgorithm.runAlgorithm();
        } catch (InterruptedException ex) {
            Logger.getLogger(sudokuBoard.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.add_consistency_undo(myAlgorithm);
        this.repaint();
    }
    
    public void preformBinaryRestrictedArcConsistency(List newVariables)
    {
        consistencyAlgorithm myAlgorithm = new binaryRestrictedArcConsistency(parentProblem, this, newVariables);
        try {myAlgorithm.runAlgorithm();
        } catch (InterruptedException ex) {
            Logger.getLogger(sudokuBoard.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.add_consistency_undo(myAlgorithm);
        this.repaint();
    }
    
    public Thread preformNonBinaryMAC()
    {
    	return new nonBinaryMAC(parentProblem, this);
    }
    
    public void preformNonBinaryRestrictedArcConsistency(String newLocation)
    {
        consistencyAlgorithm myAlgorithm = new nonBinaryRestrictedArcConsistency(parentProblem, this, newLocation);
        try {myAlgorithm.runAlgorithm();
        } catch (InterruptedException ex) {
            Logger.getLogger(sudokuBoard.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.add_consistency_undo(myAlgorithm);
        this.repaint();
    }
    
    public Thread preformShavingGAC()
    {
        return new shavingGAC(parentProblem, this);
    }
    
    public Thread preformShavingMAC()
    {
        return new shavingMAC(parentProblem, this);
    }

    public void preformAutoAssign()
    {
        // Assigns singletons across the whole problem and pushes the undo record before asking the
        // interface to propagate.
        assignSingletons myAlgorithm = new assignSingletons(parentProblem);
        myAlgorithm.runAlgorithm();
        this.add_assignSingletons_undo(myAlgorithm);
        parentInterface.doAutoPropogation();
        this.repaint();
    }
    
    //Methods for constraint propogation errors and hints
    public void addNewBrokenConstraint(problemConstraint newConstraint)
    {
        // Each call marks every cell in the scope through addError, and removeConstraintInError
        // undoes one call through reduceError, so the two should be called in pairs.
        constraintsInError.add(newConstraint);
        Iterator i = newConstraint.getScope().iterator();
        while (i.hasNext())
        {
            ((sudokuCell)myCells.get(i.next())).addError();
        }
        // Hints stay off while any broken constraint is listed.
        parentInterface.setEnableHints(false);
    }  
    
    public void removeConstraintInError(problemConstraint oldConstraint)
    {
        // List.remove drops one occurrence; hints come back only when no broken constraint is
        // left.
        constraintsInError.remove(oldConstraint);
        Iterator i = oldConstraint.getScope().iterator();
        while (i.hasNext())
        {
            ((sudokuCell)myCells.get(i.next())).reduceError();
        }
        if (constraintsInError.size() == 0)
            parentInterface.setEnableHints(true);
    }
    
    public void displayHint(hints myHint)
    {
        // While displayingHint is true, actionOccured does not reset the hint board.
        displayingHint = true;
        //mark the current hint cell
        if (myHint.foundError() == false)
        {
            if (myHint.hasHint() == true)
            {
                sudokuCell myCell = (sudokuCell)myCells.get(myHint.getCurrentHintVariable());
                myCell.setHint(true);
            }
        }
        else
        {
            // When the hint found an error, the cells in the error constraint's scope are marked
            // instead of a hint cell; hideHint removes exactly these marks.
            List errorVariables = new LinkedList(myHint.getErrorConstraint().getScope());
            Iterator i = errorVariables.iterator();
            while (i.hasNext())
            {
                problemVariable currentVariable = (problemVariable)i.next();
                ((sudokuCell)myCells.get(currentVariable)).addError();
            }
        }
        this.repaint();
    }
    
    public void hideHint(hints myHint)
    {
        // Reverses displayHint for the same hint object: it clears the hint mark or reduces the
        // error marks, then lets hint-board resets happen again.
        if (myHint.foundError() == false)
        {
            if (myHint.hasHint() == true)
            {
                sudokuCell myCell = (sudokuCell)myCells.get(myHint.getCurrentHintVariable());
                myCell.setHint(false);
            }
        }
        else
        {
            List errorVariables = new LinkedList(myHint.getErrorConstraint().getScope());
            Iterator i = errorVariables.iterator();
            while (i.hasNext())
            {
                problemVariable currentVariable = (problemVariable)i.next();
                ((sudokuCell)myCells.get(currentVariable)).reduceError();
            }
        }
        displayingHint = false;
        this.repaint();
    }
    
    private void actionOccured()
    {
        // The hint board is reset only when no broken constraint is listed and no hint is on
        // screen, so an edit does not clear a shown hint or error.
        if ((constraintsInError.size() == 0) && (displayingHint == false))
            parentInterface.resetHintBoard();
    }
    
}
