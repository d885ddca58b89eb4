package edu.norrovo.consystlab.sudokuSolver;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

/**
 * One cell of the board. It shows its variable's assigned value, or its current domain in a 3x3
 * of small values, and passes clicks and typed digits to the board as assignments or reductions.
 */
public class sudokuCell extends Component {
    private problemVariable myVariable;                                         //variable shown by this cell
    private sudokuBoard parentBoard;                                            //board that paints this cell
    private int cellWidth, cellHeight;
    private Color background;
    private boolean isHint;                                                     //marks the current hint
    private boolean isDepressed;
    private int errors;                                                         //marked as an error while above 0

    public sudokuCell(problemVariable newVariable, int width, int height, sudokuBoard board, Color newBackground)
    {
        myVariable = newVariable;
        cellWidth = width;
        cellHeight = height;
        parentBoard = board;
        background = newBackground;
        isHint = false;
        isDepressed = false;
        errors = 0;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e)
            {
                requestFocusInWindow();
                // The value at row (v-1)/3 and column (v-1)%3 of the 3x3 is the one clicked.
                int column = Math.min(e.getX()*3/cellWidth, 2);
                int row = Math.min(e.getY()*3/cellHeight, 2);
                // For example, row 1 and column 2 give 1*3 + 2 + 1 = 6.
                actOnValue(Integer.toString(row*3 + column + 1));
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e)
            {
                // Only 1 to 9 act; 0 and every other key are ignored.
                if (e.getKeyChar() >= '1' && e.getKeyChar() <= '9')
                    actOnValue(String.valueOf(e.getKeyChar()));
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e)
            {
                // The whole board repaints, because the focus frame moves from one cell to
                // another.
                parentBoard.repaint();
            }
            @Override
            public void focusLost(FocusEvent e)
            {
                parentBoard.repaint();
            }
        });
    }

    /**
     * Assigns or removes the value as the board's mouse action says; an assigned cell and a value
     * outside the current domain are ignored.
     */
    private void actOnValue(String value)
    {
        if (myVariable.isAssigned() || !myVariable.isInCurrentDomain(value))
            return;
        // Any mouse action other than "assign" or "reduce" does nothing.
        if ("assign".equals(parentBoard.getMouseAction()))
        {
            parentBoard.makeAssignment(myVariable, value);
            // makeAssignment resets the error count, so the violations of the whole board are
            // counted after it.
            Iterator i = parentBoard.parentProblem.getAllConstraints().iterator();
            while (i.hasNext())
            {
                if (((problemConstraint)i.next()).isViolated())
                    parentBoard.incrementErrors();
            }
            // Propagation runs after the count, so the errors reflect the assignment alone. The
            // completion check comes last, so it sees the propagated board.
            parentBoard.doAutoPropogation(myVariable);
            parentBoard.check_if_complete();
        }
        else if ("reduce".equals(parentBoard.getMouseAction()))
            parentBoard.preformReduction(myVariable, value);
    }

    public void setHint(boolean hint)
    {
        isHint = hint;
    }

    public void addError()
    {
        errors++;
    }

    public void reduceError()
    {
        errors--;
    }

    public boolean isError()
    {
        return errors > 0;
    }

    public boolean isHint()
    {
        return isHint;
    }

    public void depress()
    {
        isDepressed = true;
    }

    public void undepress()
    {
        isDepressed = false;
    }

    @Override
    public void paint(Graphics g)
    {
        // Error colour wins over the hint colour, and the hint colour wins over the pressed
        // colour.
        if (errors > 0)
            g.setColor(new Color(255, 120, 120));
        else if (isHint)
            g.setColor(new Color(120, 220, 120));
        else if (isDepressed)
            g.setColor(background.darker());
        else
            g.setColor(background);
        g.fillRect(0, 0, cellWidth, cellHeight);
        g.setColor(Color.GRAY);
        // The width and height less 1 keep the border inside the component, whose last pixel is at
        // width-1.
        g.drawRect(0, 0, cellWidth-1, cellHeight-1);
        if (isFocusOwner())
            g.drawRect(2, 2, cellWidth-5, cellHeight-5);
        // Read once: shaving running off the Swing thread assigns and unassigns values on trial.
        String assigned = myVariable.getAssigned();
        if (assigned != null)
        {
            g.setColor(Color.BLACK);
            // The font is three fifths of the cell height; a 60-pixel cell gets a 36-point digit.
            g.setFont(new Font("SansSerif", Font.BOLD, cellHeight*3/5));
            drawCentered(g, assigned, 0, 0, cellWidth, cellHeight);
        }
        else if (parentBoard.showDomains())
        {
            g.setFont(new Font("SansSerif", Font.PLAIN, cellHeight/4));
            // Each place asks the domain for its value: copying the list while an algorithm running
            // off the Swing thread changes it can throw.
            for (int v = 1; v <= 9; v++)
            {
                String value = Integer.toString(v);
                if (!myVariable.isInCurrentDomain(value))
                    continue;
                g.setColor(parentBoard.getDomainValueColor(myVariable.getColumnIndex(), myVariable.getLineIndex(), value));
                // Value v sits at column (v-1)%3 and row (v-1)/3, so 5 is centred and 9 is bottom
                // right.
                drawCentered(g, value, ((v-1)%3)*cellWidth/3, ((v-1)/3)*cellHeight/3, cellWidth/3, cellHeight/3);
            }
        }
    }

    private void drawCentered(Graphics g, String text, int x, int y, int width, int height)
    {
        FontMetrics metrics = g.getFontMetrics();
        // The baseline is placed at the top, plus half the spare height, plus the ascent, which
        // centres the text vertically.
        g.drawString(text, x + (width - metrics.stringWidth(text))/2, y + (height - metrics.getHeight())/2 + metrics.getAscent());
    }
}
