/*
 * Builds a 9x9 constraint problem from 81 cell values, shows it on a sudokuBoard and wires the
 * menus, hint buttons and status line to the board's operations. The no-argument constructor has
 * to run first, because newPuzzle reads assignItem, the labels, boardPanel and clock. Each
 * newPuzzle call replaces myProblem and myBoard, so the menu lambdas read those fields at click
 * time and always reach the current board. Long propagations run on a separate thread and are
 * handed back to the Swing thread to be recorded for undo. Hint commands go through one hints
 * object, the clock measures the elapsed time, and haveUsed counts the propagation and hint
 * commands.
 */
package edu.norrovo.consystlab.sudokuSolver;

import edu.norrovo.consystlab.sudokuSolver.consistencyAlgorithms.consistencyAlgorithm;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The solver's window: a puzzle from the database on a sudokuBoard, with menus to choose puzzles,
 * undo and redo and propagate, buttons for hints, and a status line with the time and the values
 * removed.
 */
public class sudokuInterface extends JFrame {
    protected constraintProblem myProblem;                                      //problem of the puzzle on the board
    protected sudokuBoard myBoard;                                              //board drawing myProblem
    protected SelectedTabListener myTabListener;
    protected String autoPropogationType;                                       //"BC", "FC", "AC" or "GAC" after each assignment; none in the solver
    protected JPanel boardPanel;                                                //holds the board
    Thread runningAlgorithm;                                                    //propagation running off the Swing thread, which Stop interrupts
    hints myHints;                                                              //hints of the last Hint command, null when none
    private boolean hintShown;                                                  //whether myHints is marked on the board
    private int haveUsed;                                                       //propagation and hint commands since the puzzle was loaded
    private long startTime, stopTime;                                           //stopTime is 0 while the time runs
    /**
     * Fires once a second on the Swing event thread to rewrite timeLabel from the elapsed time.
     */
    private Timer clock;
    JLabel timeLabel, valuesRemovedLabel, hintLabel;
    private JCheckBoxMenuItem showDomainsItem;
    private JRadioButtonMenuItem assignItem;
    /**
     * Kept so that setEnableHints can switch every hint button on or off together.
     */
    private List hintButtons = new LinkedList();

    /**
     * Opens the puzzle whose PuzzleID is given.
     */
    public sudokuInterface(int puzzleID) throws Exception
    {
        // Builds the whole window first, because loadPuzzle goes through newPuzzle, which needs
        // the panels, the menu items and the clock.
        this();
        loadPuzzle(puzzleID);
    }

    /**
     * Builds the window without a puzzle; loadPuzzle or newPuzzle puts one on it.
     */
    protected sudokuInterface()
    {
        super("Sudoku Solver");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        myTabListener = new SelectedTabListener(this);

        JMenuBar menuBar = new JMenuBar();
        JMenu puzzleMenu = new JMenu("Puzzle");
        addItem(puzzleMenu, new JMenuItem("Choose puzzle..."), e -> choosePuzzle());
        addItem(puzzleMenu, new JMenuItem("High scores"), e -> {
            try { new dbmysql().showAllHighScores(); } catch (Exception ex) {
                Logger.getLogger(sudokuInterface.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
        puzzleMenu.addSeparator();
        addItem(puzzleMenu, new JMenuItem("Quit"), e -> System.exit(0));
        menuBar.add(puzzleMenu);

        JMenu editMenu = new JMenu("Edit");
        // Undo and Redo read myBoard at click time, so they act on whichever board newPuzzle put
        // up last.
        addItem(editMenu, new JMenuItem("Undo"), e -> myBoard.preform_undo());
        addItem(editMenu, new JMenuItem("Redo"), e -> myBoard.preform_redo());
        editMenu.addSeparator();
        ButtonGroup clickGroup = new ButtonGroup();
        assignItem = new JRadioButtonMenuItem("Click assigns a value", true);
        JRadioButtonMenuItem reduceItem = new JRadioButtonMenuItem("Click removes a value");
        clickGroup.add(assignItem);
        clickGroup.add(reduceItem);
        // The selected item is read again in newPuzzle, so a new board keeps the click mode chosen
        // here.
        addItem(editMenu, assignItem, e -> myBoard.setMouseAction("assign"));
        addItem(editMenu, reduceItem, e -> myBoard.setMouseAction("reduce"));
        editMenu.addSeparator();
        showDomainsItem = new JCheckBoxMenuItem("Show domains", true);
        // Only repaints the board; each cell asks showDomains() while it paints.
        addItem(editMenu, showDomainsItem, e -> myBoard.repaint());
        menuBar.add(editMenu);

        JMenu propogationMenu = new JMenu("Propagation");
        // BC, AC, GAC, SAC and SGAC get a Thread from the board and run it through runPropogation.
        // FC and Assign singletons run at once on the Swing thread. haveUsed rises before the run,
        // whatever it finds.
        addItem(propogationMenu, new JMenuItem("BC"), e -> { haveUsed++; runPropogation(myBoard.preformBackChecking()); });
        addItem(propogationMenu, new JMenuItem("FC"), e -> { haveUsed++; myBoard.preformBinaryForwardCheckAll(); });
        addItem(propogationMenu, new JMenuItem("AC"), e -> { haveUsed++; runPropogation(myBoard.preformArcConsistency()); });
        addItem(propogationMenu, new JMenuItem("GAC"), e -> { haveUsed++; runPropogation(myBoard.preformNonBinaryMAC()); });
        addItem(propogationMenu, new JMenuItem("SAC"), e -> { haveUsed++; runPropogation(myBoard.preformShavingMAC()); });
        addItem(propogationMenu, new JMenuItem("SGAC"), e -> { haveUsed++; runPropogation(myBoard.preformShavingGAC()); });
        addItem(propogationMenu, new JMenuItem("Assign singletons"), e -> { haveUsed++; myBoard.preformAutoAssign(); });
        propogationMenu.addSeparator();
        addItem(propogationMenu, new JMenuItem("Stop"), e -> {
            // Interrupts the wrapper thread from runPropogation, on which the algorithm's run()
            // executes. Only the most recently started wrapper is held here, and nothing has been
            // started before the first propagation.
            if (runningAlgorithm != null)
                runningAlgorithm.interrupt();
        });
        menuBar.add(propogationMenu);
        setJMenuBar(menuBar);

        boardPanel = new JPanel();
        getContentPane().add(boardPanel, BorderLayout.CENTER);

        // Zero rows means one column with as many rows as there are buttons.
        JPanel hintPanel = new JPanel(new GridLayout(0, 1, 4, 4));
        String[] hintCommands = {"Hint", "Next", "Previous", "Singleton/Vital", "Stronger", "Weaker"};
        for (int i = 0; i < hintCommands.length; i++)
        {
            // Each button's listener captures its own command string, so one hintCommand serves
            // all six buttons.
            final String command = hintCommands[i];
            JButton hintButton = new JButton(command);
            hintButton.addActionListener(e -> hintCommand(command));
            hintPanel.add(hintButton);
            hintButtons.add(hintButton);
        }
        JPanel eastPanel = new JPanel();
        eastPanel.add(hintPanel);
        getContentPane().add(eastPanel, BorderLayout.EAST);

        // Two rows: the hint line on top, and the time and the values removed side by side below
        // it.
        JPanel statusPanel = new JPanel(new GridLayout(2, 1));
        JPanel timePanel = new JPanel(new GridLayout(1, 2));
        hintLabel = new JLabel(" ");
        timeLabel = new JLabel(" ");
        valuesRemovedLabel = new JLabel(" ");
        statusPanel.add(hintLabel);
        timePanel.add(timeLabel);
        timePanel.add(valuesRemovedLabel);
        statusPanel.add(timePanel);
        getContentPane().add(statusPanel, BorderLayout.SOUTH);

        clock = new Timer(1000, e -> timeLabel.setText(String.format("Time %02d:%02d:%02d", getHours(), getMinutes(), getSeconds())));
        // With no initial delay, restart() shows the time at once instead of one second later.
        clock.setInitialDelay(0);
    }

    private void addItem(JMenu menu, JMenuItem item, ActionListener listener)
    {
        item.addActionListener(listener);
        menu.add(item);
    }

    public static void main(String[] args) throws Exception
    {
        // With no argument puzzle 1 opens. A non-numeric argument throws NumberFormatException
        // here, before the try, so no message dialog is shown.
        int puzzleID = 1;
        if (args.length > 0)
            puzzleID = Integer.parseInt(args[0]);
        sudokuInterface solver;
        try {
            solver = new sudokuInterface(puzzleID);
        } catch (Exception ex) {
            // Covers a missing puzzle as well as database errors: the message is shown and main
            // returns without showing the window.
            JOptionPane.showMessageDialog(null, ex.getMessage(), "Sudoku Solver", JOptionPane.ERROR_MESSAGE);
            return;
        }
        solver.setVisible(true);
    }

    /**
     * Reads the puzzle whose PuzzleID is given from the database and puts it on the board.
     */
    public void loadPuzzle(int puzzleID) throws Exception
    {
        dbmysql database = new dbmysql();
        database.upload(puzzleID);
        // A null array after the read is taken to mean that no row has this PuzzleID.
        if (database.getArray() == null)
            throw new Exception("There is no puzzle with PuzzleID " + puzzleID + ".");
        newPuzzle(database.getArray());
        // Set after newPuzzle, because newPuzzle replaces myProblem and would lose anything set
        // earlier. If a difficulty is not numeric, parseInt throws after the new board is already
        // up.
        myProblem.setName(database.getName());
        myProblem.setSuType(database.getType());
        myProblem.setSourceValue(database.getSource());
        myProblem.setLowerDiffValue(Integer.parseInt(database.getLower()));
        myProblem.setLevelDiffValue(Integer.parseInt(database.getLevel()));
        myProblem.setUpperDiffValue(Integer.parseInt(database.getUpper()));
        myProblem.setOrigNameValue(database.getOrigName());
        myProblem.setDescValue(database.getDesc());
        setTitle("Sudoku Solver: " + database.getName());
    }

    /**
     * Puts a new 9x9 puzzle on a new board: puzzleValues holds the 81 cells row by row, "0" for an
     * open cell. The time, the values removed, the hints and the use count start again.
     */
    protected void newPuzzle(String[] puzzleValues)
    {
        constraintProblem givens = new constraintProblem();
        givens.setDimensions("3", "3");
        // The domain is the range 1 to 9, and every cell starts with all of it before its given is
        // assigned.
        problemDomain values = new problemDomain("values", givens);
        values.addRangeToDomain("1..9");
        for (int lineIndex = 1; lineIndex <= 9; lineIndex++)
        {
            for (int colIndex = 1; colIndex <= 9; colIndex++)
            {
                problemVariable cell = new problemVariable(lineIndex+","+colIndex, givens);
                cell.setDomain(values.getName());
                String given = puzzleValues[(lineIndex-1)*9 + colIndex-1];
                // setAssigned strips the other values one by one and reports each removal to
                // givens.
                if (!given.equals("0"))
                    cell.setAssigned(given);
            }
        }
        // The copy builds the binary and non-binary constraints of the puzzle.
        myProblem = givens.copy();

        // Only one board stays in the panel, and none exists on the first call.
        if (myBoard != null)
            boardPanel.remove(myBoard);
        myBoard = new sudokuBoard(myProblem, this);
        // The board's own size becomes its preferred size, so pack() sizes the window around it.
        myBoard.setPreferredSize(myBoard.getSize());
        // Keeps the click mode that the Edit menu currently shows.
        myBoard.setMouseAction(assignItem.isSelected() ? "assign" : "reduce");
        boardPanel.add(myBoard);

        myHints = null;
        hintShown = false;
        haveUsed = 0;
        hintLabel.setText(" ");
        valuesRemovedLabel.setText(" ");
        // A new puzzle always starts with the hint buttons usable.
        setEnableHints(true);
        startTime = System.currentTimeMillis();
        // A stopTime of 0 makes elapsedSeconds count up to now again.
        stopTime = 0;
        clock.restart();
        pack();
        repaint();
    }

    /**
     * Runs an algorithm of the board off the Swing thread, then records it for undo and redraws.
     */
    private void runPropogation(final Thread algorithm)
    {
        // Captured here so the undo record goes to the board the algorithm ran on, even if
        // newPuzzle replaces myBoard while it runs.
        final sudokuBoard board = myBoard;
        runningAlgorithm = new Thread(() -> {
            // run() ends quietly when Stop interrupts this thread.
            algorithm.run();
            // The undo list and the repaint are touched only on the Swing thread. This runs once
            // run() returns, so an interrupted run is recorded as well.
            SwingUtilities.invokeLater(() -> {
                // The board's preform methods hand out consistencyAlgorithm threads, so the cast
                // holds for every call made in this class.
                board.add_consistency_undo((consistencyAlgorithm)algorithm);
                board.repaint();
            });
        });
        // runningAlgorithm is overwritten at each start, and Stop reads it.
        runningAlgorithm.start();
    }

    /**
     * Propagates from a newly assigned variable as the auto-propagation type says.
     */
    public void doAutoPropogation(problemVariable variable)
    {
        // The variable's non-binary constraints are those of its line, column and unit.
        List unitConstraints = variable.getNonBinaryIntensiveConstraints();
        // BC and FC work from the assigned variable alone.
        if ("BC".equals(autoPropogationType))
            myBoard.preformBackCheckingOnVariable(variable);
        else if ("FC".equals(autoPropogationType))
            myBoard.preformBinaryForwardCheckOnVariable(variable);
        else if ("AC".equals(autoPropogationType))
        {
            // The cells of the variable's line, column and unit, each once.
            List cells = new LinkedList();
            // A cell that lies in two of the scopes is added once. If the scopes are the line,
            // column and unit, the line gives 9 cells, the column 8 more and the unit 4 more, 21
            // in all.
            for (int i = 0; i < unitConstraints.size(); i++)
            {
                List scope = ((problemConstraint)unitConstraints.get(i)).getScope();
                for (int j = 0; j < scope.size(); j++)
                    if (!cells.contains(scope.get(j)))
                        cells.add(scope.get(j));
            }
            myBoard.preformBinaryRestrictedArcConsistency(cells);
        }
        else if ("GAC".equals(autoPropogationType))
        {
            // One restricted GAC call per constraint of the variable, found by the key the
            // constraint was registered under.
            for (int i = 0; i < unitConstraints.size(); i++)
                myBoard.preformNonBinaryRestrictedArcConsistency(((nonBinaryIntensiveConstraint)unitConstraints.get(i)).getKey());
        }
        else
            return;
        // Reached only when a type matched. "None", the constructor's value, and any unknown type
        // return before the count.
        haveUsed++;
    }

    /**
     * Propagates over the whole board as the auto-propagation type says.
     */
    public void doAutoPropogation()
    {
        // The whole-board version. FC runs at once on the Swing thread, and the other types run
        // through runPropogation.
        if ("BC".equals(autoPropogationType))
            runPropogation(myBoard.preformBackChecking());
        else if ("FC".equals(autoPropogationType))
            myBoard.preformBinaryForwardCheckAll();
        else if ("AC".equals(autoPropogationType))
            runPropogation(myBoard.preformArcConsistency());
        else if ("GAC".equals(autoPropogationType))
            runPropogation(myBoard.preformNonBinaryMAC());
        else
            return;
        haveUsed++;
    }

    /**
     * Hides the hint on the board, carries out a hint command and shows the new hint.
     */
    private void hintCommand(String command)
    {
        // Only Hint works before a hint has been found.
        if (!command.equals("Hint") && (myHints == null || myHints.getHintLevel() == null))
            return;
        // Counted before the command runs, even when it finds nothing.
        haveUsed++;
        // The old marks come off through the old hints object before Hint replaces it.
        if (hintShown)
            myBoard.hideHint(myHints);
        hintShown = false;
        try {
            if (command.equals("Hint"))
            {
                // Every Hint command starts a new hints object from the current problem, which
                // drops the index, type and level of the last one.
                myHints = new hints(myProblem, myProblem.copy());
                myHints.calculateHint();
            }
            else if (command.equals("Next"))
                myHints.incrementHintIndex();
            else if (command.equals("Previous"))
                myHints.decrementHintIndex();
            else if (command.equals("Singleton/Vital"))
                myHints.switchType();
            else if (command.equals("Stronger"))
                myHints.incrementLevel();
            else if (command.equals("Weaker"))
                myHints.decrementLevel();
        } catch (InterruptedException ex) {
            // After an interruption the code goes on, and the label shows whatever state myHints
            // has reached.
            Logger.getLogger(sudokuInterface.class.getName()).log(Level.SEVERE, null, ex);
        }
        // A switch can lead to an empty list, which has nothing to show.
        if (myHints.foundError() || myHints.getHintVariablesSize() > 0)
        {
            myBoard.displayHint(myHints);
            hintShown = true;
        }
        // An error wins over a list. The index is shown counted from 1, so index 0 of 5 hints
        // reads "1 of 5".
        if (myHints.foundError())
            hintLabel.setText(myHints.getHintLevel() + ": error, a constraint cannot hold");
        else if (myHints.getHintVariablesSize() > 0)
            hintLabel.setText(myHints.getHintLevel() + ", " + myHints.getHintType() + " " + (myHints.getCurrentHintIndex()+1) + " of " + myHints.getHintVariablesSize());
        else if (myHints.getHintLevel() != null)
            hintLabel.setText(myHints.getHintLevel() + ", no " + myHints.getHintType() + " hints");
        else
            hintLabel.setText("No hint found");
    }

    public void setEnableHints(boolean enable)
    {
        for (int i = 0; i < hintButtons.size(); i++)
            ((AbstractButton)hintButtons.get(i)).setEnabled(enable);
    }

    /**
     * Drops the current hint and clears the hint line.
     */
    public void resetHintBoard()
    {
        // With hintShown false, the next hint command skips hideHint for the hint dropped here.
        myHints = null;
        hintShown = false;
        hintLabel.setText(" ");
    }

    public boolean showDomains()
    {
        return showDomainsItem.isSelected();
    }

    /**
     * How often propagation or hints were used since the puzzle was loaded.
     */
    public int getHaveUsed()
    {
        return haveUsed;
    }

    public void stopTimer()
    {
        clock.stop();
        // A non-zero stopTime freezes elapsedSeconds, and the stopped clock leaves the label as it
        // is.
        stopTime = System.currentTimeMillis();
    }

    private long elapsedSeconds()
    {
        // The seconds run from startTime to now, or to stopTime once stopped. For example, 3725
        // seconds give 1 hour, 2 minutes and 5 seconds through the three getters.
        return ((stopTime == 0 ? System.currentTimeMillis() : stopTime) - startTime)/1000;
    }

    public int getHours()
    {
        return (int)(elapsedSeconds()/3600);
    }

    public int getMinutes()
    {
        return (int)(elapsedSeconds()/60%60);
    }

    public int getSeconds()
    {
        return (int)(elapsedSeconds()%60);
    }

    public void updateValuesRemoved(int valuesRemoved)
    {
        // Shows a count; the String overload puts any text in the same label.
        valuesRemovedLabel.setText("Values removed: " + valuesRemoved);
    }

    public void updateValuesRemoved(String text)
    {
        valuesRemovedLabel.setText(text);
    }

    /**
     * Lets the user filter the database's puzzles and loads the one chosen.
     */
    private void choosePuzzle()
    {
        final dbmysql database;
        final String[] maxDiffLevels;
        // If the database cannot be reached, the failure is only logged and no dialog opens.
        try { database = new dbmysql(); maxDiffLevels = database.getMaxDiffs(); } catch (Exception ex) {
            Logger.getLogger(sudokuInterface.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        // The dialog is modal, so setVisible(true) at the end blocks until Open or Cancel disposes
        // of it.
        final JDialog dialog = new JDialog(this, "Choose a puzzle", true);
        final JComboBox type = new JComboBox(new String[] {"base"});
        type.setEditable(true);
        // The maximum difficulty levels come from the database and are read once per dialog.
        final JComboBox maxDiff = new JComboBox(maxDiffLevels);
        final JComboBox diff = new JComboBox(new String[] {"ALL", "1", "2", "3", "4", "5"});
        diff.setEditable(true);
        final JComboBox solutions = new JComboBox(new String[] {"any", "one", "several"});
        final JComboBox consistency = new JComboBox(new String[] {"ALL", "FC", "AC", "GAC", "Search"});
        consistency.setEditable(true);
        // This array runs parallel to the items of order: the item's index picks the column whose
        // name is passed to populateList.
        final String[] orderColumns = {"PuzzleID", "PuzzleName", "DiffLvl", "MaxDiffLvl", "Source", "Solutions", "Consistency"};
        final JComboBox order = new JComboBox(new String[] {"number", "name", "difficulty", "max difficulty", "source", "solutions", "consistency"});
        final JList puzzles = new JList();
        final JLabel matches = new JLabel(" ");
        // A one-element array lets the filter lambda replace the rows and the Open lambda read the
        // latest ones, since captured locals cannot be reassigned.
        final String[][][] rows = new String[1][][];

        ActionListener filter = e -> {
            try {
                // populateList and filter read solutions as 0 any, 1 one and 2 several.
                rows[0] = database.populateList((String)type.getSelectedItem(), (String)maxDiff.getSelectedItem(),
                        (String)diff.getSelectedItem(), solutions.getSelectedIndex(), (String)consistency.getSelectedItem(),
                        orderColumns[order.getSelectedIndex()]);
                // Each row's columns 0 to 5 are shown, and column 6 is parsed as the PuzzleID when
                // the row is opened.
                String[] lines = new String[rows[0].length];
                for (int i = 0; i < lines.length; i++)
                    lines[i] = rows[0][i][0] + " (difficulty " + rows[0][i][2] + ", max " + rows[0][i][1] + ", " + rows[0][i][3]
                            + ", solutions " + rows[0][i][4] + ", " + rows[0][i][5] + ")";
                puzzles.setListData(lines);
                matches.setText(database.filter((String)type.getSelectedItem(), (String)maxDiff.getSelectedItem(),
                        (String)diff.getSelectedItem(), solutions.getSelectedIndex(), (String)consistency.getSelectedItem())
                        + " of " + database.numOfPuzzInDB() + " puzzles match");
            } catch (Exception ex) {
                Logger.getLogger(sudokuInterface.class.getName()).log(Level.SEVERE, null, ex);
            }
        };
        JComboBox[] filters = {type, maxDiff, diff, solutions, consistency, order};
        String[] labels = {"Type", "Max difficulty", "Difficulty", "Solutions", "Consistency", "Order by"};
        JPanel filterPanel = new JPanel(new GridLayout(0, 2, 4, 4));
        for (int i = 0; i < filters.length; i++)
        {
            filterPanel.add(new JLabel(labels[i]));
            filterPanel.add(filters[i]);
            // Every combo box, including the sort order, reruns the query and the match count when
            // changed.
            filters[i].addActionListener(filter);
        }

        JButton open = new JButton("Open");
        open.addActionListener(e -> {
            // With nothing selected, the dialog stays open.
            if (puzzles.getSelectedIndex() < 0)
                return;
            try {
                // The dialog closes even when loading fails; the failure only goes to the log.
                loadPuzzle(Integer.parseInt(rows[0][puzzles.getSelectedIndex()][6]));
            } catch (Exception ex) {
                Logger.getLogger(sudokuInterface.class.getName()).log(Level.SEVERE, null, ex);
            }
            dialog.dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(matches);
        buttonPanel.add(open);
        buttonPanel.add(cancel);

        dialog.getContentPane().add(filterPanel, BorderLayout.NORTH);
        dialog.getContentPane().add(new JScrollPane(puzzles), BorderLayout.CENTER);
        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Called once with no event to fill the list before the dialog shows; the lambda never
        // reads its event.
        filter.actionPerformed(null);
        dialog.setSize(520, 420);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }
}
