/*
 * Runs a Sudoku solver as an applet that opens its own window with a 9x9 grid of buttons, a
 * message area and control buttons. The user loads a preset puzzle or enters digits by clicking or
 * typing. Those digits become fixed cells in values and fixeds. Solve calls initStats, which
 * rebuilds the per-row, per-column and per-square digit counts from the fixed cells and reports
 * duplicates. It then starts a background thread whose run method calls the recursive backtracking
 * solveBrute. solveBrute takes the next cell either in grid order or, with Optimize on, the empty
 * cell with the fewest allowed digits, and keeps the three count tables in step as it places and
 * removes digits. Stop sets pleaseStop, which solveBrute checks on every call, and waits for the
 * thread to finish.
 */
package edu.norrovo.consystlab.sudoku;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Sudoku puzzle solver in Java */
public class Solve extends Applet
    implements MouseListener, Runnable, KeyListener {

    public static final String VERSION = "v1.61";
    /**
     * Default text for the message area, restored by clearInfo when the window is built.
     */
    private static String INFO =
	"Select one of the puzzles, then Solve.\n" +
	"\nAlternatively, use Clear and then your mouse to fill" +
	"\nin your own puzzle, then press Solve.\n" +
	"\nMail me at sudoku@mail.example (this is " + VERSION + ")\n";
    /**
     * Indexed [row][col] in grid order, although init creates the buttons square by square.
     */
    private JButton[][] jbuttons = new JButton[9][9];
    private JTextArea info = new JTextArea(INFO, 6, 20);
    private JScrollPane infoScroll = new JScrollPane(info);
    private JFrame frame;

    private boolean isFirstRun = true;
    private JCheckBox optimize;

    private static Font cellFont = new Font(null, Font.BOLD, 18);
    private static Color colorFixed = Color.black;
    private static Color colorTrying = Color.blue;
    private static Color colorError = Color.red;
    private static Color colorFound = Color.gray;

    /**
     * 0 (UNKNOWN) marks an empty cell, and 1..9 is a digit.
     */
    private int[][] values = new int[9][9];
    /**
     * True for digits given by a preset or entered by the user; initStats empties every cell that
     * is not fixed.
     */
    private boolean[][] fixeds = new boolean[9][9];
    /**
     * rowUsed[x][v] counts how many cells of row x currently hold digit v; the second index is the
     * digit itself, so the arrays have 10 slots.
     */
    private int[][] rowUsed = new int[9][10];
    private int[][] colUsed = new int[9][10];
    private int[][] sqUsed = new int[9][10];
    /**
     * Non-null while a solve is running; isActionJButton and keyPressed check it to block edits.
     */
    private volatile Thread thread = null;
    /**
     * Polled by solveBrute on every call, so a stop unwinds the recursion without touching further
     * cells.
     */
    private volatile boolean pleaseStop = true;
    /**
     * Copied from the Optimize checkbox once at the start of each run.
     */
    private boolean pleaseOptimize = false;

    /**
     * UNKNOWN is both the empty-cell value and a colour state for setState.
     */
    private static int UNKNOWN = 0, OK = 1, ERR = 2;
    private JButton
	jbuttonStart = new JButton("Solve"),
	jbuttonStop = new JButton("Stop"),
	jbuttonGame1 = new JButton("Puzzle 1"),
	jbuttonGame2 = new JButton("Puzzle 2"),
	jbuttonGame3 = new JButton("Puzzle 3"),
	jbuttonGame4 = new JButton("Puzzle 4"),
	jbuttonClear = new JButton("Clear"),
	jbuttonQuit = new JButton("Quit");

    /* borrowed from http://www.simetric.co.uk/sudoku/step1.htm */
    void game1()
    {
	// Clearing first leaves every cell not listed below empty and not fixed.
	clearGame();
	info.setText("From http://www.simetric.co.uk/sudoku/step1.htm\n");
	// Arguments are 1-based row, column and digit.
	fix(1, 2, 3); fix(1, 4, 5); fix(1, 7, 8); fix(1, 8, 1);
	fix(2, 4, 7); fix(2, 5, 6); fix(2, 8, 9);
	fix(3, 1, 4);
	fix(4, 2, 4); fix(4, 3, 3); fix(4, 4, 9); fix(4, 6, 5); fix(4, 9, 6);
	fix(5, 2, 1); fix(5, 8, 7);
	fix(6, 1, 6); fix(6, 4, 8); fix(6, 6, 1); fix(6, 7, 9); fix(6, 8, 3);
	fix(7, 9, 9);
	fix(8, 2, 9); fix(8, 5, 8); fix(8, 6, 6);
	fix(9, 2, 6); fix(9, 3, 1); fix(9, 6, 2); fix(9, 8, 8);
    }

    public void game2()
    {
	clearGame();
	info.setText("From  may 22. 2005: \n" +
		     "http://www.puzzle-archive.example/sudoku/\n");
	fix(1, 3, 6); fix(1, 6, 2);
	fix(2, 5, 5); fix(2, 7, 4); fix(2, 9, 2);
	fix(3, 2, 7); fix(3, 4, 4); fix(3, 5, 9); fix(3, 8, 1);
	fix(4, 1, 7); fix(4, 3, 4); fix(4, 6, 9); fix(4, 7, 2);
	fix(5, 1, 1); fix(5, 9, 8);
	fix(6, 3, 9); fix(6, 4, 1); fix(6, 7, 5); fix(6, 9, 3);
	fix(7, 2, 1); fix(7, 5, 4); fix(7, 6, 6); fix(7, 8, 5);
	fix(8, 1, 6); fix(8, 3, 5); fix(8, 5, 7);
	fix(9, 4, 5); fix(9, 7, 3);
    }

    public void game3()  // from http://www.timesonline.co.uk/article/0,,18209-1609537,00.html
    {
	clearGame();
	info.setText("From Times Online, may 14, 2005\n" +
	    "http://www.timesonline.co.uk/article/0,,18209-1609537,00.html\n");
	// Character i of the string is column i+1, and a space leaves that cell empty.
	fix(1, " 6       ");
	fix(2, "1     264");
	fix(3, "    4   5");
	fix(4, "7  62 9  ");
	fix(5, " 9 4 8 7 ");
	fix(6, "  5 91  2");
	fix(7, "5   7    ");
	fix(8, "937     6");
	fix(9, "       8 ");
    }

    public void game4()  // Not your ordinary puzzle...
    {
	clearGame();
	info.setText("From Times Online, 'very hard'\n" +
	    "http://www.timesonline.co.uk/article/0,,18209-1354183,00.html\n");
	fix(1, " 43 8 25 ");
	fix(2, "6        ");
	fix(3, "     1 94");
	fix(4, "9    4 7 ");
	fix(5, "   6 8   ");
	fix(6, " 1 2    3");
	fix(7, "82 5     ");
	fix(8, "        5");
	fix(9, " 34 9 71 ");
    }

    /**
     * Resets only the cells and buttons; the count tables are rebuilt later by initStats.
     */
    public void clearGame()
    {
	for (int row=0; row<9; row++)
	    for (int col=0; col<9; col++) {
		JButton b = jbuttons[row][col];
		b.setText("");
		b.setEnabled(true);
		values[row][col] = UNKNOWN;
		fixeds[row][col] = false;
		b.setForeground(Color.blue);
		b.setFont(cellFont);
	    }
    }

    /**
     * Reads exactly nine characters, so a shorter string throws when charAt runs past its end.
     */
    public void fix(int row, String s)
    {
	for (int col=0; col<9; col++) {
	    char c = s.charAt(col);
	    if (c>='0' && c<='9') {
		int i = (c - '0');
		fix(row, col+1, i);
	    }
	}
    }

    /**
     * Converts the 1-based arguments to array indexes; the count tables are left for initStats.
     */
    public void fix(int r, int c, int v)
    {
	r--;
	c--;
	values[r][c] = v;
	fixeds[r][c] = true;
	JButton b = jbuttons[r][c];
	b.setText("" + v);
	b.setForeground(Color.black);
    }

    public void clearInfo()
    {
	info.setText(INFO);
    }

    @Override
    public void paint(Graphics g)
    {
	super.paint(g);
	// The frame is brought forward only on the first paint, and only if Quit has not already
	// released it.
	if (isFirstRun && frame!=null) {
	    frame.setVisible(true);
	    frame. toFront();
	    isFirstRun = false;
	}
    }

    @Override
    public void init()
    {
	// The puzzle is shown in a separate JFrame rather than on the applet surface.
	frame = new JFrame();
	frame.setJMenuBar(new SuMenuBar(null));
	Container content = frame.getContentPane();
	content.setLayout(new BorderLayout());
	info.setAutoscrolls(true);
	info.setEditable(false);
	info.setToolTipText("All kinds of informational messages can be found here");
	content.add("North", infoScroll);
	JPanel jbuttonPanel = new JPanel();
	jbuttonPanel.setLayout(new GridLayout(-1, 4));
	jbuttonPanel.add(jbuttonGame1);
	jbuttonGame1.addMouseListener(this);
	jbuttonPanel.add(jbuttonGame2); jbuttonGame2.addMouseListener(this);
	jbuttonPanel.add(jbuttonGame3); jbuttonGame3.addMouseListener(this);
	jbuttonPanel.add(jbuttonGame4); jbuttonGame4.addMouseListener(this);
	jbuttonStart.setToolTipText("Start the solving process");
	jbuttonPanel.add(jbuttonStart); jbuttonStart.addMouseListener(this);
	jbuttonStop.setToolTipText("Stop the solving process (if active)");
	jbuttonPanel.add(jbuttonStop); jbuttonStop.addMouseListener(this);
	jbuttonStop.setEnabled(false);
	jbuttonClear.setToolTipText(
	    "Clear the grid; use your mouse to fill in a puzzle, then "
	    + "press the Solve button");
	jbuttonPanel.add(jbuttonClear); jbuttonClear.addMouseListener(this);
	jbuttonQuit.setToolTipText("Stop this applet");
	jbuttonPanel.add(jbuttonQuit); jbuttonQuit.addMouseListener(this);
	optimize = new JCheckBox("Optimize");
	optimize.setToolTipText("When enabled, solving is done far smarter (more like a human would)");
	jbuttonPanel.add(optimize);
	String[] data = {"red", "green", "blue"};
	JComboBox<String> puzzles = new JComboBox<>(data);
	jbuttonPanel.add(puzzles);
	content.add("South", jbuttonPanel);
	JPanel field = new JPanel();
	// Outer 3x3 grid of squares with 7-pixel gaps; each inner panel is a 3x3 grid of cells with
	// 1-pixel gaps.
	field.setLayout(new GridLayout(3, 3, 7, 7));
	field.setBackground(Color.lightGray);
	for (int i=0; i<9; i++) {
	    JPanel p = new JPanel();
	    p.setLayout(new GridLayout(3, 3, 1, 1));
	    p.setBackground(Color.lightGray);
	    for (int j=0; j<9; j++) {
		// Maps square i and position j inside it to grid coordinates, e.g. i=5, j=7 gives row
		// 3+2=5 and col 6+1=7.
		int row = 3*(i/3);
		int col = 3*(i%3);
		row += j/3; col += j%3;
		// Temporary label; clearGame at the end of init blanks every cell.
		String s = (j+1)+"";
		JButton b = jbuttons[row][col] = new JButton(s);
		p.add(b);
		b.addMouseListener(this);
		b.addKeyListener(this);
		b.setToolTipText("Just click here to add or change the entry");
	    }
	    field.add(p);
	}
	content.add("Center", field);
	clearGame();
	clearInfo();
	frame.setSize(600, 600);
	frame.setVisible(true);
	frame.requestFocus();
	frame.show();
	frame.toFront();
    }

    @Override
    public void start()
    {
	// Quit disposes of the frame and leaves it null.
	if (frame != null)
	    frame.toFront();
    }


    /**
     * Runs on the event thread for Stop and Quit, and on the solver thread at the end of run.
     */
    public void stopThread()
    {
	pleaseStop = true;
	// Wait until the solving thread has left the grid, so a new solve never shares it.
	Thread t = thread;
	// The solver thread calls this itself from run, and joining its own thread would block
	// forever, hence the check.
	if (t != null && t != Thread.currentThread())
	    try { t.join(); } catch (InterruptedException e) { }
	thread = null;
	info.append("Stopped.\n");
	jbuttonStop.setEnabled(false);
	jbuttonStart.setEnabled(true);
	jbuttonGame1.setEnabled(true);
	jbuttonGame2.setEnabled(true);
	jbuttonGame3.setEnabled(true);
	jbuttonGame4.setEnabled(true);
	jbuttonClear.setEnabled(true);
    }

    /**
     * Locks the puzzle-changing buttons so the grid cannot change under the solver.
     */
    public void startThread()
    {
	jbuttonStop.setEnabled(true);
	jbuttonStart.setEnabled(false);
	jbuttonGame1.setEnabled(false);
	jbuttonGame2.setEnabled(false);
	jbuttonGame3.setEnabled(false);
	jbuttonGame4.setEnabled(false);
	jbuttonClear.setEnabled(false);
	thread = new Thread(this);
	// Must be cleared before start, or solveBrute would return false on its first call.
	pleaseStop = false;
	thread.start();
    }

    public void SolveIt()
    {
	// Also empties every non-fixed cell, which removes a previous solution before solving again.
	int errors = initStats();
	if (errors>0) {
	    showErrors();
	    info.append("Sorry, cannot solve, errors in grid.\n");
	    info.setCaretPosition(info.getDocument().getLength());
	    return;
	}
	startThread();
    }

    /**
     * Returns true for every control button, whether handled or ignored, and false for a grid cell
     * so the caller edits that cell.
     */
    public boolean isActionJButton(JButton b)
    {
	// Quit and Stop are tested before the running check so they still work during a solve.
	if (b == jbuttonQuit) {
	    stopThread();
	    frame.setSize(100, 100);
	    frame.setVisible(false);
	    frame.setEnabled(false);
	    frame.dispose();
	    frame = null;
	    return true;
	}
	if (b == jbuttonStop) {
	    stopThread();
	    return true;
	}
	// while solving, the other buttons are ignored
	if (thread != null)
	    return true;
	if (b == jbuttonStart) {
	    SolveIt();
	    return true;
	}
	if (b == jbuttonGame1) {
	    game1();
	    return true;
	}
	if (b == jbuttonGame2) {
	    game2();
	    return true;
	}
	if (b == jbuttonGame3) {
	    game3();
	    return true;
	}
	if (b == jbuttonGame4) {
	    game4();
	    return true;
	}
	if (b == jbuttonClear) {
	    clearGame();
	    info.setText("Field cleared.\nUse your mouse to fill in the puzzle.\n");
	    return true;
	}
	return false;
    }

    public void mouseClicked(MouseEvent e)
    {
	Object o = e.getSource();
	if (o instanceof JButton) {
	    JButton b = (JButton) (o);
	    if (isActionJButton(b))
		return;
	    // -1 is outside 0..9, so press cycles the cell's digit.
	    pressJButton(b, -1);
	}
    }

    /**
     * Finds the cell by a linear search over all 81 buttons.
     */
    public void pressJButton(JButton b, int val)
    {
	for (int row=0; row<9; row++)
	    for (int col=0; col<9; col++)
	        if (jbuttons[row][col] == b)
		    press(row, col, val);
    }

    public void press(int row, int col, int val)
    {
	// 0..9 sets the value directly, and 0 empties the cell.
	if (val>=0 && val<=9)
	    values[row][col] = val;
	else {
	    // Cycles empty, 1..9, empty; e.g. a click on 9 gives 10, which wraps to UNKNOWN.
	    values[row][col]++;
	    if (values[row][col] > 9)
		values[row][col] = UNKNOWN;
	}
	int v = values[row][col];
	JButton b = jbuttons[row][col];
	if (v == UNKNOWN) {
	    fixeds[row][col] = false;
	    b.setText("");
	    b.setForeground(Color.blue);
	} else {
	    fixeds[row][col] = true;
	    b.setText("" + v);
	    b.setForeground(Color.black);
	}
	// Rebuilds the counts after every edit so conflicting digits turn red at once.
	if (initStats()>0)
	    showErrors();
    }

    /**
     * Colours the nine cells of row or column where: blue, or red if a digit repeats; the OK
     * colour is never chosen here.
     */
    public void checkRowCol(boolean doRow, int where)
    {
	int state = UNKNOWN;
        int sum = 0;
	boolean[] have = new boolean[10];
	for (int i=0; i<10; i++)
	    have[i] = false;
	for (int n=0; n<9; n++) {
	    int r = doRow ? where : n;
	    int c = !doRow ? where : n;
	    if (values[r][c] == UNKNOWN)
		continue;
	    int v = values[r][c];
	    if (have[v]) {
		state = ERR;
		break;
	    }
	    sum += values[r][c];
	    have[v] = true;
	}
	for (int k=0; k<9; k++) {
	    int r = doRow ? where : k;
	    int c = !doRow ? where : k;
	    setState(r, c, state);
	}
    }

    private void setState(int row, int col, int state)
    {
	JButton b = jbuttons[row][col];
	// Fixed cells keep their black colour.
	if (fixeds[row][col])
	    return;
	if (state == OK)
	    b.setForeground(new Color(0.0f, 0.7f, 0.0f));
	if (state == UNKNOWN)
	    b.setForeground(Color.blue);
	if (state == ERR)
	    b.setForeground(Color.red);
    }

    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    public void mousePressed(MouseEvent e) { }
    public void mouseReleased(MouseEvent e) { }

    /** Index 0..8 of the 3x3 square holding the cell, numbered row by row. */
    public int getSq(int row, int col)
    {
	// E.g. row 4, col 7 gives 3*1 + 2 = 5.
	return 3*(row/3) + col/3;
    }

    public int getSq(int pos)
    {
	// pos runs 0..80 in row-major order; e.g. pos 40 is (4,4), in square 4.
	return getSq(pos/9, pos%9);
    }

    /**
     * Returns how many fixed cells repeat a digit already seen earlier in the scan in the same
     * row, column or square.
     */
    public int initStats()
    {
	int errors = 0;
	for (int x=0; x<9; x++)
	    for (int val=1; val<10; val++) {
		rowUsed[x][val] = 0;
		colUsed[x][val] = 0;
		sqUsed[x][val] = 0;
	    }
	// fill in used up rows, cols and squares
	for (int row=0; row<9; row++)
	    for (int col=0; col<9; col++) {
		if (!fixeds[row][col]) {
		    values[row][col] = UNKNOWN;
		    jbuttons[row][col].setText("");
		    jbuttons[row][col].setForeground(Color.blue);
		} else {
		    jbuttons[row][col].setForeground(Color.black);
		    int v = values[row][col];
		    int sq = 3*(row/3) + col/3;
		    if (rowUsed[row][v]>0 || colUsed[col][v]>0
						|| sqUsed[sq][v]>0)
			errors++;
		    rowUsed[row][v]++;
		    colUsed[col][v]++;
		    sqUsed[sq][v]++;
		}
	    }
	return errors;
    }

    /**
     * Counts the digits 1..9 not yet used in the cell's row, column or square; fixed cells count
     * 0.
     */
    public int getEntropy(int pos)
    {
	int row = pos/9, col = pos%9;

	if (fixeds[row][col])
	    return 0;

	int sq = 3*(row/3) + col/3;
	int entropy = 0;
	for (int v=1; v<=9; v++)
	    if (rowUsed[row][v]>0 || colUsed[col][v]>0 || sqUsed[sq][v]>0)
		;
	    else
		entropy++;
	return entropy;
    }

    public int getNext(int prev)
    {
	// Sequential mode may return 81 after pos 80, which solveBrute treats as finished.
	if (!pleaseOptimize)
	    return prev+1;
	int lowPos = -1, lowEntropy = 0;
	// Picks the empty cell with the fewest allowed digits, the lowest pos on ties; a cell with
	// none is picked first, so a dead end is found and undone at once.
	for (int pos=0; pos<81; pos++) {
	    if (values[pos/9][pos%9] != UNKNOWN)
		continue;
	    int entropy = getEntropy(pos);
	    if (lowPos==-1) {
		lowPos = pos;  lowEntropy = entropy;
	    } else if (entropy < lowEntropy) {
		lowPos = pos;  lowEntropy = entropy;
	    }
	}
	// -1 means no empty cell is left.
	return lowPos;
    }

    public boolean solveBrute(int prev)
    {
	// loop over all fields
	int start = getNext(prev);
	// Only optimized mode returns a negative position, and only when every cell is filled.
	if (start<0)
	    return true;
	int row = start / 9, col = start % 9;
	if (pleaseStop)
	    return false;
	// Reached in sequential mode once pos passes 80, so every cell has a digit.
	if (row>=9 || col>=9) {
	    repaint();
	    return true;
	}
	int sq = 3*(row/3) + col/3;
	// Fixed cells are passed over by moving on from their position.
	if (fixeds[row][col])
	    return solveBrute(start);
	for (int v=1; v<=9; v++) {
	    // Skips digits already counted in this row, column or square.
	    if (rowUsed[row][v]>0 || colUsed[col][v]>0 || sqUsed[sq][v]>0)
		continue;
	    values[row][col] = v;
	    jbuttons[row][col].setText(""+v);
	    // Counts are raised before recursing so later cells see this digit, and lowered again if
	    // that branch fails.
	    rowUsed[row][v]++;
	    colUsed[col][v]++;
	    sqUsed[sq][v]++;
	    boolean res = solveBrute(start);
	    if (res)
		return true;
	    rowUsed[row][v]--;
	    colUsed[col][v]--;
	    sqUsed[sq][v]--;
	}
	// No digit fitted, so the cell is emptied for getNext and the caller moves on to its next
	// digit.
	values[row][col] = UNKNOWN;
	jbuttons[row][col].setText("");
	return false;
    }

    public void showSolved()
    {
	for (int row=0; row<9; row++)
	    for (int col=0; col<9; col++) {
		// Givens stay black and solved cells turn gray.
		if (fixeds[row][col])
		    jbuttons[row][col].setForeground(colorFixed);
		else
		    jbuttons[row][col].setForeground(colorFound);
	    }
    }

    public void showErrors()
    {
	for (int row=0; row<9; row++)
	    for (int col=0; col<9; col++) {
		int v = values[row][col];
		if (v == UNKNOWN)
		    continue;
		int sq = getSq(row, col);
		// Unlike initStats, this marks every fixed cell in a duplicate; both 5s in a row turn red.
		if (rowUsed[row][v]>1 || colUsed[col][v]>1
						|| sqUsed[sq][v]>1) {
		    jbuttons[row][col].setForeground(colorError);
		}
	    }
    }

    public void run()
    {
	info.append("Solving ");
	// The checkbox is read once, so changing it during a solve has no effect.
	pleaseOptimize = optimize.isSelected();
	info.append(pleaseOptimize ? "with" : "without");
	info.append(" optimization, please wait...\n");
	// loop over all fields
	boolean res = solveBrute(-1);
	// Releases the thread and buttons before reporting; a user stop makes solveBrute return false
	// and report not solved.
	stopThread();
	if (res) {
	    showSolved();
	    info.append("Solved!\n");
	} else
	    info.append("NOT SOLVED!\n");
    }

    public void keyPressed(KeyEvent e)
    {
	Object o = e.getSource();
	if (o!=null && o instanceof JButton) {
	    if (thread != null)
		return;
	    char c = e.getKeyChar();
	    // Space maps to 0, which empties the cell through press.
	    if (c==' ')
		c = '0';
	    if (c>='0' && c<='9')
		pressJButton((JButton) o, c -'0');
	}
    }
    public void keyReleased(KeyEvent e) { }
    public void keyTyped(KeyEvent e) { }
}
