package edu.norrovo.consystlab.sudokuSolver;

import edu.norrovo.consystlab.sudokuConstructor.consistencyAlgorithms.arcConsistency;
import edu.norrovo.consystlab.sudokuConstructor.consistencyAlgorithms.binaryForwardCheckAll;
import edu.norrovo.consystlab.sudokuConstructor.consistencyAlgorithms.consistencyAlgorithm;
import edu.norrovo.consystlab.sudokuConstructor.consistencyAlgorithms.nonBinaryMAC;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The puzzle constructor: the givens of a new puzzle are entered by assigning values on an empty
 * board, each propagated as the chosen button says, and Upload rates the puzzle and stores it in
 * the database.
 */
public class constructorInterface extends sudokuInterface {

    /**
     * Opens an empty 9x9 puzzle with no propagation chosen.
     */
    public constructorInterface()
    {
        super();
        setTitle("Sudoku Constructor");
        JPanel propogationPanel = new JPanel();
        propogationPanel.add(new JLabel("Propagation:"));
        ButtonGroup propogationGroup = new ButtonGroup();
        // Each button's action command is its label. "None" comes first and starts selected,
        // matching the call at the end of the constructor.
        String[] types = {"None", "BC", "FC", "AC", "GAC"};
        for (int i = 0; i < types.length; i++)
        {
            JRadioButton typeButton = new JRadioButton(types[i], i == 0);
            typeButton.setActionCommand(types[i]);
            typeButton.addActionListener(new propogationButtonHandler(this));
            propogationGroup.add(typeButton);
            propogationPanel.add(typeButton);
        }
        JButton uploadButton = new JButton("Upload");
        uploadButton.addActionListener(e -> upload());
        propogationPanel.add(uploadButton);
        getContentPane().add(propogationPanel, BorderLayout.NORTH);

        // 81 "0" strings make a 9x9 board with every cell open.
        String[] empty = new String[81];
        Arrays.fill(empty, "0");
        newPuzzle(empty);
        setAutoPropogationType("None");
    }

    public static void main(String[] args)
    {
        constructorInterface constructor = new constructorInterface();
        constructor.setVisible(true);
    }

    /**
     * The type that doAutoPropogation follows after each given: "BC", "FC", "AC", "GAC", or
     * anything else for none.
     */
    public void setAutoPropogationType(String type)
    {
        autoPropogationType = type;
    }

    /**
     * Asks for the puzzle's details, rates the givens and stores them unless the database holds
     * them already.
     */
    void upload()
    {
        String[] labels = {"Type", "Source", "Lower difficulty", "Difficulty", "Upper difficulty", "Name", "Original name", "Description"};
        JTextField[] fields = new JTextField[labels.length];
        JPanel detailsPanel = new JPanel(new GridLayout(0, 2, 4, 4));
        for (int i = 0; i < labels.length; i++)
        {
            // The type field starts as "base", the first type the solver's puzzle chooser lists.
            fields[i] = new JTextField(i == 0 ? "base" : "", 20);
            detailsPanel.add(new JLabel(labels[i]));
            detailsPanel.add(fields[i]);
        }
        if (JOptionPane.showConfirmDialog(this, detailsPanel, "Upload puzzle", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        String[] details = new String[labels.length];
        for (int i = 0; i < labels.length; i++)
            details[i] = fields[i].getText().trim();
        // parseInt throws NumberFormatException on an empty or non-numeric difficulty, and the
        // catch below reports it. The setters that ran before the failing parse have already
        // changed myProblem.
        try {
            myProblem.setSuType(details[0]);
            myProblem.setSourceValue(details[1]);
            myProblem.setLowerDiffValue(Integer.parseInt(details[2]));
            myProblem.setLevelDiffValue(Integer.parseInt(details[3]));
            myProblem.setUpperDiffValue(Integer.parseInt(details[4]));
            myProblem.setName(details[5]);
            myProblem.setOrigNameValue(details[6]);
            myProblem.setDescValue(details[7]);

            // The cells are taken row by row, one value per cell and "0" for an open one, the same
            // layout newPuzzle reads.
            String puzzleValues = "";
            for (int lineIndex = 1; lineIndex <= myProblem.totalLines; lineIndex++)
                for (int colIndex = 1; colIndex <= myProblem.totalColumns; colIndex++)
                {
                    problemVariable cell = myProblem.getVariable(lineIndex+","+colIndex);
                    puzzleValues += cell.isAssigned() ? cell.getAssigned() : "0";
                }
            // Both checks get a fresh copy of the givens, so neither sees what propagation or
            // removals did on the board.
            int solutions = countSolutions(copyOfGivens());
            String levelNeeded = levelNeeded(copyOfGivens());
            int found = new dbmysql().uploadPuzzle("puzzles", details[0], details[1], details[2], details[3], details[4],
                    details[5], details[6], details[7], puzzleValues, solutions, levelNeeded);
            // uploadPuzzle returns 0 when it stored the puzzle; any other value is reported as
            // already present.
            if (found == 0)
                JOptionPane.showMessageDialog(this, "The puzzle was stored. Solutions: " + solutions + (solutions > 50 ? " or more" : "")
                        + ", consistency needed: " + levelNeeded + ".");
            else
                JOptionPane.showMessageDialog(this, "The puzzle is in the database already.");
        } catch (Exception ex) {
            Logger.getLogger(constructorInterface.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "The puzzle was not uploaded: " + ex, "Upload", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * A copy of the puzzle on the board with only the givens: every open cell has its whole domain
     * again, whatever propagation or removals took from it.
     */
    constraintProblem copyOfGivens()
    {
        // The domains are reset on a copy, so the board's problem keeps its reductions.
        constraintProblem givens = myProblem.copy();
        Iterator i = givens.getAllVariables().iterator();
        while (i.hasNext())
        {
            problemVariable cell = (problemVariable)i.next();
            if (!cell.isAssigned())
                cell.setDomain(givens.getDomain().getName());
        }
        return givens;
    }

    /**
     * The solutions forwardCheckingSearch finds, which stops once it has more than 50.
     */
    static int countSolutions(constraintProblem givens) throws InterruptedException
    {
        forwardCheckingSearch search = new forwardCheckingSearch(givens);
        search.solve();
        return search.getSolutionNum();
    }

    /**
     * The weakest of FC, AC and GAC that, repeated with assignSingletons until nothing changes,
     * assigns every cell of a copy of the givens; "Search" when none does.
     */
    static String levelNeeded(constraintProblem givens)
    {
        // The levels are tried weakest first, so the first one that completes the puzzle is the
        // one returned.
        String[] levels = {"FC", "AC", "GAC"};
        for (int i = 0; i < levels.length; i++)
        {
            // Each level starts from its own copy, so it gets no help from the reductions a weaker
            // level made.
            constraintProblem copy = givens.copy();
            consistencyAlgorithm algorithm;
            if (levels[i].equals("FC"))
                algorithm = new binaryForwardCheckAll(copy);
            else if (levels[i].equals("AC"))
                algorithm = new arcConsistency(copy);
            else
                algorithm = new nonBinaryMAC(copy);
            assignSingletons singletons = new assignSingletons(copy);
            // A false result means an inconsistency; this level fails and the next one is tried.
            while (algorithm.runAlgorithm())
            {
                singletons.runAlgorithm();
                // A pass in which neither algorithm reports a change is a fixed point, so
                // repeating it would change nothing.
                if (algorithm.getVariableReductions().isEmpty() && singletons.getAssignments().isEmpty())
                {
                    if (allAssigned(copy))
                        return levels[i];
                    // The fixed point leaves cells open, so this level cannot solve the puzzle
                    // alone.
                    break;
                }
            }
        }
        return "Search";
    }

    private static boolean allAssigned(constraintProblem problem)
    {
        Iterator i = problem.getAllVariables().iterator();
        while (i.hasNext())
            if (!((problemVariable)i.next()).isAssigned())
                return false;
        return true;
    }
}
