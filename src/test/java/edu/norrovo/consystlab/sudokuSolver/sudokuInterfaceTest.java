/*
 * Each test opens a fresh window for puzzle 1 on the event thread, then drives it from the test
 * thread. Buttons are found by their text, cells get synthetic mouse and key events, and dialogs
 * are found by polling for their titles. Assertions read the variables and domains of the window's
 * problem. Commands that open modal dialogs are queued with invokeLater, so the test thread stays
 * free to find and answer the dialog. Teardown stops any running algorithm thread before disposing
 * the window. One test also needs a MySQL database whose host comes from the sudoku.db system
 * property.
 */
package edu.norrovo.consystlab.sudokuSolver;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the solver window as a user would, through its menus, buttons, cells and dialogs (under
 * Xvfb, with the seed puzzles of db/sudoku.sql).
 */
public class sudokuInterfaceTest {
    // Puzzle 1 (Stepsite) solved, row by row.
    private static final String SOLUTION_1 = "236549817185763492479218365843975126912634578657821934328157649794386251561492783";
    /**
     * Rebuilt before every test by open() and disposed after it by close().
     */
    private sudokuInterface solver;

    /**
     * Like Runnable, but its body may throw checked exceptions.
     */
    interface Step { void run() throws Exception; }

    /**
     * Runs the step on the event thread and blocks until it ends. A lambda cannot assign a local,
     * so an exception from the step is kept in a one-element array and rethrown on the test
     * thread. Errors such as a failed assertion escape the catch, and invokeAndWait reports them
     * wrapped in an InvocationTargetException; either way the test fails.
     */
    private static void edt(Step step) throws Exception
    {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> { try { step.run(); } catch (Exception e) { failure[0] = e; } });
        if (failure[0] != null) throw failure[0];
    }

    @Before
    public void open() throws Exception
    {
        edt(() -> { solver = new sudokuInterface(1); solver.setVisible(true); });
    }

    @After
    public void close() throws Exception
    {
        // Interrupting and then joining means any propagation still running has ended before the
        // window is disposed.
        if (solver.runningAlgorithm != null) { solver.runningAlgorithm.interrupt(); solver.runningAlgorithm.join(); }
        edt(() -> solver.dispose());
    }

    /**
     * Depth-first search that returns the first button with exactly this text, or null. A JMenu
     * keeps its items in a popup rather than among its own components, so getMenuComponents is
     * needed to reach menu items.
     */
    private static AbstractButton find(Component c, String text)
    {
        if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText())) return (AbstractButton)c;
        Component[] children = c instanceof JMenu ? ((JMenu)c).getMenuComponents()
                : c instanceof Container ? ((Container)c).getComponents() : new Component[0];
        for (Component child : children) { AbstractButton b = find(child, text); if (b != null) return b; }
        return null;
    }

    private void click(String text) throws Exception
    {
        AbstractButton b = find(solver.getJMenuBar(), text);
        // The menu bar is searched first, then the content pane. A text found in neither leaves
        // button null, and the click then fails with a NullPointerException.
        final AbstractButton button = b != null ? b : find(solver.getContentPane(), text);
        edt(() -> button.doClick());
    }

    /** Clicks a command that opens a modal dialog, without waiting for it. */
    private void clickLater(String text)
    {
        // invokeLater returns at once, whereas invokeAndWait would block until the modal dialog
        // closed. Only the menu bar is searched.
        SwingUtilities.invokeLater(() -> find(solver.getJMenuBar(), text).doClick());
    }

    private JDialog dialog(String title) throws Exception
    {
        // Polls up to 200 times, 50 ms apart, which is about ten seconds. The sleep sits in the
        // update clause, so it runs only after a pass that found no showing JDialog with exactly
        // this title.
        for (int i = 0; i < 200; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle())) return (JDialog)w;
        throw new AssertionError("no dialog " + title);
    }

    /** Answers a JOptionPane dialog, typing input when given, and returns its message. */
    private String answer(String title, String input) throws Exception
    {
        JDialog d = dialog(title);
        List<Component> all = new ArrayList<>();
        collect(d, all);
        String message = null;
        for (Component c : all) {
            // If there are several option panes, the message of the last one wins.
            if (c instanceof JOptionPane) message = String.valueOf(((JOptionPane)c).getMessage());
            // Every text field in the dialog gets the input. A null input leaves the fields as
            // they are.
            if (c instanceof JTextField && input != null) edt(() -> ((JTextField)c).setText(input));
        }
        // The modal dialog runs its own event loop on the event thread, so this invokeAndWait
        // still gets to run.
        edt(() -> find(d, "OK").doClick());
        return message;
    }

    private static void collect(Container c, List<Component> all)
    {
        // Collects every descendant component, not just the direct children.
        for (Component child : c.getComponents()) { all.add(child); if (child instanceof Container) collect((Container)child, all); }
    }

    private sudokuCell cell(int line, int column)
    {
        // The board holds its cells in row-major order, so cell 2,3 is component (2-1)*9 + 3-1 =
        // 11.
        return (sudokuCell)solver.myBoard.getComponent((line-1)*9 + column-1);
    }

    /** Presses the mouse on the place of value v in the cell's 3x3. */
    private void press(sudokuCell c, int v) throws Exception
    {
        // Presses at the centre of the v-th square of a 3x3 grid of 13-pixel squares. For v = 8
        // that is x = 1*13+6 = 19 and y = 2*13+6 = 32.
        edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, (v-1)%3*13 + 6, (v-1)/3*13 + 6, 1, false)));
    }

    private void type(sudokuCell c, char digit) throws Exception
    {
        // KEY_TYPED events carry the character with VK_UNDEFINED as their key code.
        edt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, digit)));
    }

    private problemVariable variable(String index)
    {
        return solver.myProblem.getVariable(index);
    }

    private String domains()
    {
        // Snapshot of every cell's assigned value followed by its sorted domain. Two snapshots are
        // equal only when all 81 cells match, and sorting keeps domain order from affecting the
        // comparison.
        StringBuilder s = new StringBuilder();
        for (int line = 1; line <= 9; line++)
            for (int column = 1; column <= 9; column++) {
                problemVariable v = variable(line+","+column);
                Object[] values = v.getEntireDomain().toArray();
                Arrays.sort(values);
                s.append(v.getAssigned()).append(Arrays.toString(values));
            }
        return s.toString();
    }

    private void waitForPropagation() throws Exception
    {
        // Waits for the algorithm thread to end. The empty event-thread task then lets events
        // queued before it be handled first.
        if (solver.runningAlgorithm != null) solver.runningAlgorithm.join();
        edt(() -> {});
    }

    @Test
    public void mainOpensPuzzleOneWithItsConstraints() throws Exception
    {
        // main opens its own window, so the one from open() is disposed and the new one is found
        // among the showing frames.
        edt(() -> solver.dispose());
        edt(() -> sudokuInterface.main(new String[0]));
        for (Frame f : Frame.getFrames())
            if (f instanceof sudokuInterface && f.isShowing()) solver = (sudokuInterface)f;
        assertEquals("Sudoku Solver: Stepsite", solver.getTitle());
        assertEquals("base", solver.myProblem.getSuType());
        assertEquals(2, solver.myProblem.getUpperDiffValue());
        int givens = 0;
        // Counts the cells assigned at load, which are the givens.
        for (int i = 0; i < 81; i++) if (variable((i/9+1)+","+(i%9+1)).isAssigned()) givens++;
        assertEquals(28, givens);
        assertEquals("3", variable("1,2").getAssigned());
        assertEquals(9, variable("1,1").getCurrentDomainSize());
        assertEquals(810, solver.myProblem.getAllConstraints().size());
        assertEquals(27, solver.myProblem.getAllNonBinaryIntensiveConstraints().size());
    }

    @Test
    public void mainSaysThereIsNoPuzzleWithAMissingPuzzleID() throws Exception
    {
        // main shows a modal message here, so it is queued rather than waited on. Checked
        // exceptions are wrapped because a Runnable cannot throw them.
        SwingUtilities.invokeLater(() -> { try { sudokuInterface.main(new String[] {"99"}); } catch (Exception e) { throw new RuntimeException(e); } });
        assertEquals("There is no puzzle with PuzzleID 99.", answer("Sudoku Solver", null));
    }

    @Test
    public void valuesAreAssignedByClickAndKeyRemovedByClickAndUndone() throws Exception
    {
        press(cell(1, 1), 2);
        assertEquals("2", variable("1,1").getAssigned());
        type(cell(1, 3), '6');
        assertEquals("6", variable("1,3").getAssigned());
        press(cell(1, 3), 7);                               // an assigned cell ignores clicks
        assertEquals("6", variable("1,3").getAssigned());
        click("Click removes a value");
        press(cell(2, 2), 8);
        assertFalse(variable("2,2").isInCurrentDomain("8"));
        assertFalse(variable("2,2").isAssigned());
        click("Undo");
        assertTrue(variable("2,2").isInCurrentDomain("8"));
        click("Redo");
        assertFalse(variable("2,2").isInCurrentDomain("8"));
        // The first Undo restores 8 at 2,2 and the second removes the 6 at 1,3. This only holds
        // because toggling the click mode is not expected to be an undo step.
        click("Undo");
        click("Undo");
        assertFalse(variable("1,3").isAssigned());
        assertEquals(9, variable("1,3").getCurrentDomainSize());
        click("Redo");
        assertEquals("6", variable("1,3").getAssigned());
    }

    @Test
    public void eachPropagationIsUndoneAndRedone() throws Exception
    {
        // Each command must change some domain, be fully reversed by Undo and reapplied by Redo.
        // The final Undo resets the board before the next command runs.
        for (String command : new String[] {"BC", "FC", "AC", "GAC", "SAC", "SGAC"}) {
            String before = domains();
            click(command);
            waitForPropagation();
            String after = domains();
            // The command name is the failure message, so a failing assertion names the
            // propagation that failed.
            assertNotEquals(command, before, after);
            click("Undo");
            assertEquals(command, before, domains());
            click("Redo");
            assertEquals(command, after, domains());
            click("Undo");
        }
        // FC runs first so there are singleton domains to assign; 4,8 is expected to be one of
        // them.
        click("FC");
        String before = domains();
        click("Assign singletons");
        String after = domains();
        assertTrue(variable("4,8").isAssigned());
        click("Undo");
        assertEquals(before, domains());
        click("Redo");
        assertEquals(after, domains());
        assertTrue(solver.getHaveUsed() > 0);
    }

    @Test
    public void stopEndsALongPropagation() throws Exception
    {
        // Every cell is "0", so the board is empty.
        String[] empty = new String[81];
        Arrays.fill(empty, "0");
        edt(() -> solver.newPuzzle(empty));
        long start = System.currentTimeMillis();
        click("SGAC");                                      // several seconds on an empty board
        // Gives the algorithm thread time to start before checking that it is alive.
        Thread.sleep(300);
        assertTrue(solver.runningAlgorithm.isAlive());
        click("Stop");
        // Waits at most three seconds; the elapsed-time check below confirms that Stop, and not
        // the propagation finishing, ended the thread.
        solver.runningAlgorithm.join(3000);
        assertFalse(solver.runningAlgorithm.isAlive());
        assertTrue(System.currentTimeMillis() - start < 3000);
    }

    @Test
    public void contradictionIsMarkedAndDisablesHintsUntilUndone() throws Exception
    {
        // Two 2s in row 1 clash, and this pair is counted as one error.
        type(cell(1, 1), '2');
        type(cell(1, 3), '2');
        assertEquals(1, solver.myBoard.getNumErrors());
        click("FC");
        assertTrue(cell(1, 1).isError() && cell(1, 3).isError());
        // While a contradiction stands, the Hint button is disabled.
        assertFalse(find(solver.getContentPane(), "Hint").isEnabled());
        click("Undo");
        assertFalse(cell(1, 1).isError() || cell(1, 3).isError());
        assertTrue(find(solver.getContentPane(), "Hint").isEnabled());
    }

    @Test
    public void hintCommandsMoveThroughHintsTypesAndLevels() throws Exception
    {
        // The label reads like "FC, Singleton 1 of 5": level, hint type, then index and count.
        click("Hint");
        String first = solver.hintLabel.getText();
        assertTrue(first, first.matches("FC, (Singleton|Vital) 1 of \\d+"));
        int size = solver.myHints.getHintVariablesSize();
        click("Next");
        // Next moves to index 1 unless there is only one hint, in which case the index stays 0.
        assertEquals(size > 1 ? 1 : 0, solver.myHints.getCurrentHintIndex());
        click("Previous");
        assertEquals(first, solver.hintLabel.getText());
        click("Singleton/Vital");
        // The second word of the label is the hint type, and it must switch.
        assertNotEquals(first.split(" ")[1], solver.hintLabel.getText().split(" ")[1]);
        click("Stronger");
        assertTrue(solver.hintLabel.getText(), solver.hintLabel.getText().startsWith("AC"));
        click("Weaker");
        assertEquals(first, solver.hintLabel.getText());
        int marked = 0;
        for (int i = 0; i < 81; i++) if (((sudokuCell)solver.myBoard.getComponent(i)).isHint()) marked++;
        // Exactly one cell is marked as the current hint.
        assertEquals(1, marked);
    }

    @Test
    public void weakerFromFCGoesOnDownWhenSGACFindsNothing() throws Exception
    {
        // Every cell given, with a clash: FC finds it, SGAC has no open cell to try.
        constraintProblem clash = sudokuProblems.fromString("32"+SOLUTION_1.substring(2));
        // hints works on the problem together with a copy of it.
        hints myHints = new hints(clash, clash.copy());
        myHints.calculateHint();
        assertEquals("FC", myHints.getHintLevel());
        // From FC, one decrement is expected to end on GAC with the clash found.
        myHints.decrementLevel();
        assertTrue(myHints.foundError());
        assertEquals("GAC", myHints.getHintLevel());
    }

    @Test
    public void autoPropogationFollowsItsType() throws Exception
    {
        for (String type : new String[] {"FC", "AC", "GAC"}) {
            // Reloading puzzle 1 undoes the previous pass's assignment.
            edt(() -> solver.loadPuzzle(1));
            // Set directly from the test thread, before the next key event is dispatched.
            solver.autoPropogationType = type;
            type(cell(1, 1), '2');
            // Auto propagation must remove 2 from the same row (1,3), the same column (5,1) and
            // the same block (2,2).
            assertFalse(type, variable("1,3").isInCurrentDomain("2") || variable("5,1").isInCurrentDomain("2")
                    || variable("2,2").isInCurrentDomain("2"));
        }
        edt(() -> solver.loadPuzzle(1));
        solver.autoPropogationType = "BC";
        type(cell(1, 1), '3');                              // 3 is given at 1,2
        assertTrue(cell(1, 1).isError());
    }

    @Test
    public void aBoardWithoutAProblemItCanDrawShowsItsError() throws Exception
    {
        constraintProblem tooLarge = new constraintProblem();
        // Units of 5x5 give a problem the board cannot draw.
        tooLarge.setDimensions("5", "5");
        // Both a null problem and the oversized one must make the board show an error label.
        for (constraintProblem problem : new constraintProblem[] {null, tooLarge})
            edt(() -> {
                sudokuBoard board = new sudokuBoard(problem, solver);
                solver.boardPanel.add(board);
                // Painting onto a 1x1 image triggers the error label and its layout without
                // showing anything.
                board.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
                Label error = (Label) board.getComponent(0);
                assertTrue(error.getText(), error.getText().startsWith("The ") && error.getWidth() > 0);
            });
    }

    @Test
    public void showDomainsToggles() throws Exception
    {
        // Domains are shown by default, and each click on the command flips the setting.
        assertTrue(solver.myBoard.showDomains());
        click("Show domains");
        assertFalse(solver.myBoard.showDomains());
        click("Show domains");
        assertTrue(solver.myBoard.showDomains());
    }

    @Test
    public void timeRuns() throws Exception
    {
        String shown = solver.timeLabel.getText();
        // A little over two seconds, so the counter has reached at least 2 and the label has
        // changed.
        Thread.sleep(2100);
        assertTrue(solver.getSeconds() >= 2);
        assertNotEquals(shown, solver.timeLabel.getText());
    }

    @Test
    public void solvingByHandOffersTheHighScoreWhichIsListed() throws Exception
    {
        // The nanoTime suffix makes the name unique, so the delete below removes only this test's
        // row.
        String name = "test" + System.nanoTime();
        try (Connection db = DriverManager.getConnection("jdbc:mysql://" + System.getProperty("sudoku.db") + "/scorekeeper",
                "scorekeeper", "SCORES_DB_PASSWORD")) {
            ResultSet rows = db.createStatement().executeQuery("SELECT COUNT(*) FROM SudokuHighScores");
            rows.next();
            Assume.assumeTrue(rows.getInt(1) < 10);         // with ten scores a new one replaces another
            try {
                // Scans back from the last cell to find the last empty one. All earlier empty
                // cells are filled and waited on; the last is queued because completing the board
                // opens a modal dialog.
                int last = 80;
                while (variable((last/9+1)+","+(last%9+1)).isAssigned()) last--;
                for (int i = 0; i < last; i++)
                    if (!variable((i/9+1)+","+(i%9+1)).isAssigned()) type(cell(i/9+1, i%9+1), SOLUTION_1.charAt(i));
                final sudokuCell lastCell = cell(last/9+1, last%9+1);
                final char lastValue = SOLUTION_1.charAt(last);
                SwingUtilities.invokeLater(() -> lastCell.dispatchEvent(new KeyEvent(lastCell, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, lastValue)));
                // Types the name into the Input dialog and expects its message to congratulate.
                assertTrue(answer("Input", name).contains("Congratulations"));
                // Lets the event thread finish handling the completed board before the next
                // command.
                edt(() -> {});
                clickLater("High scores");
                assertTrue(answer("High Scores", null).contains(name));
            } finally {
                // Runs whether or not the assertions pass, so the test leaves no score behind.
                PreparedStatement delete = db.prepareStatement("DELETE FROM SudokuHighScores WHERE name = ?");
                delete.setString(1, name);
                delete.executeUpdate();
            }
        }
    }

    @Test
    public void aBoardFinishedWithAClashIsNotSolved() throws Exception
    {
        type(cell(1, 1), '3');                              // 3 is given at 1,2
        // Fills every other cell from the known solution, so the board ends full but still holding
        // the clash at 1,1.
        for (int i = 1; i < 81; i++) {
            final sudokuCell c = cell(i/9+1, i%9+1);
            final char value = SOLUTION_1.charAt(i);        // queued: a dialog opening must not block the test
            SwingUtilities.invokeLater(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, value)));
        }
        // Returns only after all the queued key events have been handled.
        edt(() -> {});
        assertTrue(solver.myBoard.getNumErrors() > 0);
        // A full board with an error must not open any dialog, such as the high-score prompt.
        for (Window w : Window.getWindows()) assertFalse(w instanceof JDialog && w.isShowing());
    }

    @Test
    public void chooserFiltersAndLoadsAnotherPuzzle() throws Exception
    {
        clickLater("Choose puzzle...");
        JDialog chooser = dialog("Choose a puzzle");
        List<Component> all = new ArrayList<>();
        collect(chooser, all);
        List<JComboBox> filters = new ArrayList<>();
        JList list = null;
        for (Component c : all) {
            if (c instanceof JComboBox) filters.add((JComboBox)c);
            if (c instanceof JList) list = (JList)c;
        }
        final JList puzzles = list;
        // Size of the unfiltered list, used below to show that the filter narrowed it.
        int everyPuzzle = puzzles.getModel().getSize();
        // Combo box 3 set to "several" must leave the list empty.
        edt(() -> filters.get(3).setSelectedItem("several"));
        assertEquals(0, puzzles.getModel().getSize());
        // Combo box 3 is reset to "any" and combo box 1 is set to "5"; every remaining entry must
        // then mention "max 5".
        edt(() -> { filters.get(3).setSelectedItem("any"); filters.get(1).setSelectedItem("5"); });
        int lee = -1;
        for (int i = 0; i < puzzles.getModel().getSize(); i++) {
            assertTrue(String.valueOf(puzzles.getModel().getElementAt(i)).contains("max 5"));
            // Remembers the entry that is opened below.
            if (String.valueOf(puzzles.getModel().getElementAt(i)).startsWith("Lee T.")) lee = i;
        }
        assertTrue(puzzles.getModel().getSize() < everyPuzzle);
        final int chosen = lee;
        // Selecting the entry and pressing Open must close the chooser and load that puzzle.
        edt(() -> { puzzles.setSelectedIndex(chosen); find(chooser, "Open").doClick(); });
        assertFalse(chooser.isShowing());
        assertEquals("Sudoku Solver: Lee T.", solver.getTitle());
        assertEquals("6", variable("1,8").getAssigned());
    }
}
