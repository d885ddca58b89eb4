package edu.norrovo.consystlab.sudoku;

/**
 * Implements Runnable so that it can run in a separate thread.
 */
public class Solver implements Runnable {

    public static final int SLOW = 250;
    public static final int FAST = 0;
    public static final int DEFAULT_SPEED = SLOW * 2;

    /** grid is what gets filled in */
    private Griddable grid;
    /** game receives speed queries, messages and the result */
    private Game game;
    private volatile Thread thread = null;
    private volatile boolean pleaseStop = false;
    private int optimization = 0;

    public Solver(Griddable grid, Game game) {
        this.grid = grid;
        this.game = game;
    }

    public void setOptimization(int optimization) {
        this.optimization = optimization;
    }

    
    /**
     * Same ordering as in Solve, but entropy and emptiness come from the grid.
     */
    private int getNext(int prev) {
        if (optimization == OptimizationMenu.WITHOUT) {
            return prev + 1;
        }
        int lowPos = -1;
        int lowEntropy = 0;
        for (int pos = 0; pos < 81; pos++) {
            int row = pos / 9;
            int col = pos % 9;
            if (grid.getValue(row, col) != 0) {
                continue;
            }
            int entropy = grid.getEntropy(row, col);
            if (lowPos == -1) {
                lowPos = pos;  lowEntropy = entropy;
            } else if (entropy < lowEntropy) {
                lowPos = pos;  lowEntropy = entropy;
            }
        }
        return lowPos;
    }
    
    public void clearSolved() {
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                byte state = grid.getState(row, col);
                if (state == Grid.SOLVED
                    || state == Grid.STRYING)
                {
                    grid.clear(row, col);
                }
            }
        }
    }
    
    public void showSolved() {
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                byte state = grid.getState(row, col);
                if (state == Grid.STRYING) {
                    grid.setState(row, col, Grid.SOLVED);
                }
            }
        }
    }

    public void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Optimization level 2 never pauses. Otherwise the pause is pct percent of SLOW; with a speed
     * of 40 that is 0 + 40*250/100 = 100 ms.
     */
    private void slowDown() {
        if (optimization == OptimizationMenu.WITHXTRA)
            return;
        int pct = game.getSpeedPct();
        if (pct == 0)
            return;
        int msec = FAST + pct*SLOW/100;
        try {
            Thread.sleep(msec);
        } catch (Exception e) { }
    }
    
    /**
     * Recursive backtracking: fills the next open cell after prev and
     * calls itself for the rest of the grid.
     */
    public boolean solve(int prev) {
        // loop over all fields
        int start = getNext(prev);
        if (start < 0) {
            return true;
        }
        int row = start / 9, col = start % 9;
        if (pleaseStop) {
            return false;
        }
        if (row >= 9 || col >=9) {
            return true;
        }
        // A non-zero state means the cell is not open for solving, so it is skipped.
        if (grid.getState(row, col) != Grid.EMPTY) {
            return solve(start);
        }
        // now, we are solving this square.
        grid.setState(row, col, Grid.STRYING);
        // Unlike Solve.solveBrute, no counts are kept here; grid.isUsed decides which values are
        // free.
        for (byte v = 1; v <= 9 && !pleaseStop; v++) {
            if (grid.isUsed(row, col, v)) {
                continue;
            }
            grid.setValue(row, col, v);
            slowDown();
            boolean res = solve(start);
            if (res) {
                return true;
            }
        }
        //this square did not work, so clear the contents
        grid.clear(row, col);
        return false;
    }
    
    public void stop() {
        pleaseStop = true;
        game.inform("Stopping solving process...  ");
        // Wait until the solving thread has left the grid, so a new solve never shares it.
        Thread t = thread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) { }
        }
    }

    public void initialize() {
        // Removes the results of an earlier run, meaning cells in state 4 or 5, before the next
        // solve.
        this.clearSolved();
        pleaseStop = false;
    }
    

    /* Runnable interface */

    /**
     * Solving is run in a separate thread.  The run method calls the
     * recursive "solve" method and reports the result to the game.
     */
    public void run() {
        game.inform("Starting to solve - please wait...");
        boolean res = solve(-1);
        // Runs whether or not the solve succeeded, so a stopped run also has its state 4 cells set
        // to 5.
        this.showSolved();
        game.solverDone(res);
        // Reset last, so start() can launch a new thread only after the result has been reported.
        thread = null;
    }

}
