/*
 * Tests the puzzle constructor's rating, solution counting and upload. Rating and counting use the
 * static levelNeeded and countSolutions on the givens copied after newPuzzle. The upload tests
 * press Upload, answer the details dialog and read the resulting message from the test thread by
 * polling for a showing dialog. The database host comes from the sudoku.db property, and the
 * stored row is deleted afterwards so the test can be repeated.
 */
package edu.norrovo.consystlab.sudokuSolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class constructorInterfaceTest
{
    // seed puzzles 8 (Wikipedia.NL), 2 (Puzzle page) and 1 (Stepsite) of db/sudoku.sql
    static final String FC_PUZZLE = "100000006006020700789450103000030000000807004090004201312970040040012078908000000";
    static final String GAC_PUZZLE = "006002000000050402070490010704009200100000008009100503010046050605070000000500300";
    static final String SEARCH_PUZZLE = "030500810000760090400000000043905006010000070600801930000000009090086000061002080";

    @Test
    public void ratesAndCountsKnownPuzzles() throws Exception
    {
        constructorInterface constructor = new constructorInterface();
        // The fourth puzzle keeps the first 27 cells of FC_PUZZLE, its top three lines, and
        // empties the rest, leaving 51 solutions and a Search rating.
        String[] puzzles = {FC_PUZZLE, GAC_PUZZLE, SEARCH_PUZZLE, FC_PUZZLE.substring(0, 27) + "0".repeat(54)};
        String[] levels = {"FC", "GAC", "Search", "Search"};
        int[] solutions = {1, 1, 1, 51};
        for (int i = 0; i < puzzles.length; i++)
        {
            // split("") turns the digit string into one string per cell.
            constructor.newPuzzle(puzzles[i].split(""));
            assertEquals(levels[i], constructorInterface.levelNeeded(constructor.copyOfGivens()));
            assertEquals(solutions[i], constructorInterface.countSolutions(constructor.copyOfGivens()));
        }
        // values pruned on the board are not givens: the rating starts from the givens alone
        constructor.newPuzzle(GAC_PUZZLE.split(""));
        constructor.myBoard.preformNonBinaryMAC().run();
        assertEquals("GAC", constructorInterface.levelNeeded(constructor.copyOfGivens()));
        constructor.dispose();
    }

    @Test
    public void uploadStoresOnceWithItsRating() throws Exception
    {
        // puzzle 8 with the digits 1 and 2 swapped: not a seed, one solution, rated FC
        final String puzzle = FC_PUZZLE.replace('1', 'x').replace('2', '1').replace('x', '2');
        final constructorInterface constructor = new constructorInterface();
        SwingUtilities.invokeAndWait(() -> constructor.newPuzzle(puzzle.split("")));
        // Host and port come from the sudoku.db property, which the constructor's upload also
        // reads, as the next test relies on.
        Connection connection = DriverManager.getConnection("jdbc:mysql://" + System.getProperty("sudoku.db") + "/sudoku", "sudoku", "DB_PASSWORD");
        try {
            assertEquals("The puzzle was stored. Solutions: 1, consistency needed: FC.", upload(constructor));
            PreparedStatement query = connection.prepareStatement("SELECT Solutions, Consistency, PuzzleName, MaxDiffLvl FROM puzzles WHERE PuzzleValues = ?");
            query.setString(1, puzzle);
            ResultSet row = query.executeQuery();
            row.next();
            // The stored name and level are among the answers typed in upload().
            assertEquals("1 FC Constructor test 3", row.getInt(1) + " " + row.getString(2) + " " + row.getString(3) + " " + row.getInt(4));
            // A second upload of the same values finds the existing row and stores nothing.
            assertEquals("The puzzle is in the database already.", upload(constructor));
        } finally {
            // The row is deleted whatever happens, so a rerun can store the puzzle again.
            PreparedStatement delete = connection.prepareStatement("DELETE FROM puzzles WHERE PuzzleValues = ?");
            delete.setString(1, puzzle);
            delete.executeUpdate();
            connection.close();
            constructor.dispose();
        }
    }

    @Test
    public void uploadWithTheDatabaseOutOfReachSaysNotUploaded() throws Exception
    {
        final constructorInterface constructor = new constructorInterface();
        // setProperty returns the previous host, which the finally block puts back. Port 1 on the
        // loopback address is expected to refuse the connection.
        String host = System.setProperty("sudoku.db", "127.0.0.1:1");
        try {
            assertTrue(upload(constructor).startsWith("The puzzle was not uploaded: "));
        } finally {
            System.setProperty("sudoku.db", host);
            constructor.dispose();
        }
    }

    /** Presses Upload, answers the details dialog and returns the message shown, closing it. */
    private String upload(final constructorInterface constructor) throws Exception
    {
        // invokeLater rather than invokeAndWait: the click opens a modal dialog that blocks until
        // answered, so the test thread must stay free to find and answer it.
        SwingUtilities.invokeLater(() -> ((AbstractButton)find(constructor, "Upload")).doClick());
        final JOptionPane details = shownPane();
        // One answer per text field of the details dialog, in depth-first order.
        final String[] answers = {"base", "test", "1", "2", "3", "Constructor test", "original", "uploaded by a test"};
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < answers.length; i++)
                ((JTextField)find(details, "field" + i)).setText(answers[i]);
            ((AbstractButton)find(details, "OK")).doClick();
        });
        final JOptionPane message = shownPane();
        final String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            text[0] = String.valueOf(message.getMessage());
            ((AbstractButton)find(message, "OK")).doClick();
        });
        return text[0];
    }

    private JOptionPane shownPane() throws Exception
    {
        // Polls every 100 ms, up to 600 times (about a minute), and returns the first child of the
        // first showing dialog's content pane, cast to JOptionPane.
        for (int tries = 0; tries < 600; tries++)
        {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
                if (windows[i] instanceof JDialog && windows[i].isShowing())
                    return (JOptionPane)((JDialog)windows[i]).getContentPane().getComponent(0);
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog shown");
    }

    /** The button with the text given, or the n-th text field for "fieldn". */
    private Component find(Container container, String what)
    {
        // The counter is a one-element array, so the recursive calls advance the same count.
        int[] fields = {0};
        return find(container, what, fields);
    }

    private Component find(Container container, String what, int[] fields)
    {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof AbstractButton && what.equals(((AbstractButton)children[i]).getText()))
                return children[i];
            // Every text field met advances the counter, matched or not, so "field2" is the third
            // text field in depth-first order.
            if (children[i] instanceof JTextField && what.equals("field" + fields[0]++))
                return children[i];
            if (children[i] instanceof Container)
            {
                Component found = find((Container)children[i], what, fields);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
