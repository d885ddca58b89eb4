/*
 * Builds and runs the Swing window of a sudoku solver: a grid in the centre, an info text area on
 * top, a Submit button below, a speed slider on the right and a progress bar on the left. Pressing
 * Submit calls solve, which stops any running Solver, creates a new one on the grid with the
 * current optimization level, and starts it. The solver field is the shared state that stop,
 * setOptimization, clear, quit and load all act on. The save and load methods move the grid to and
 * from an FTP server under a name filtered by secureFileName.
 */
package edu.norrovo.consystlab.sudoku;

import edu.norrovo.consystlab.ftp.FTPClient;
import edu.norrovo.consystlab.ftp.FTPException;
import edu.norrovo.consystlab.gui.Dialogs;
import edu.norrovo.consystlab.gui.GameProgressBar;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SuFrame
  extends BFrame 
  implements Game, ActionListener
{
  private static final String INFO =
      "All kinds of informational messages go here.\n"
      +"Drag the slider (to the right) all way up, to speed"
      +"things up.\n"
      +"Have fun!\n";    
  private JTextArea info;
  private JPanel buttonPanel;
  private JPanel textFieldPanel;
  private JButton buttonSubmit;
  private JComboBox suTypeList;
  private JTextField sourceField;
  private JTextField lowerField;
  private JTextField upperField;
  private JTextField levelField;
  private JLabel label1, label2, label3, label4, label5;
  private JSlider speedSlider;
  private GameProgressBar gameProgressBar;
  private VisualGrid grid;
  private List puzzles;
  private Solver solver;
  /**
   * Starts at 0; it is handed to each new Solver and compared with OptimizationMenu.WITHXTRA in
   * solve.
   */
  private int optimization=0;

  /**
   * Give a frame with all components. 
   * @param title title of the frame
   */
  public SuFrame (String title) 
  {
    super (title);
    // mkGui adds grid and gameProgressBar to the content pane, so initGame must create them first.
    initGame();
    mkGui();
    // info only exists after mkGui, so keys typed while the text area has focus can be forwarded
    // to the grid only from this point.
    info.addKeyListener( grid);
    setSize (600,600);
    show();
  }

  public Griddable getGrid ()
  {
    return grid;
  }
  
  /**
   * Initialize game engine
   */
  private void initGame ()
  {  
	gameProgressBar=new GameProgressBar(this, GameProgressBar.VERTICAL);
	grid=new VisualGrid(new Grid(), gameProgressBar);
    addKeyListener( grid);
    puzzles = Puzzles.getPuzzles();
    // Starts with the first entry of Puzzles.getPuzzles(); an empty list would make get(0) throw
    // before any window appears.
    Puzzle puzzle = (Puzzle) puzzles.get (0);
    puzzle.fillGrid(grid);
  }
  
  private JPanel newButtonPanel () 
  {
    JPanel panel=new JPanel();
    buttonSubmit=new JButton("Submit");
    buttonSubmit.setToolTipText("Submit to start the CSP solver");
    buttonSubmit.addActionListener (this);
    panel.add(buttonSubmit);
    return panel;
  }
  
  private JPanel newRightPanel () 
  {
	    JPanel panel=new JPanel();

	    String[] typeStrings={"base","dodeka","monster","diagonal","extra regions","even-odd","big-small","even-odd","geometry","magic","samurai"};
        suTypeList=new JComboBox(typeStrings);
        suTypeList.setSelectedIndex(1);
        suTypeList.addActionListener(this);
        panel.add(suTypeList);

        sourceField=new JTextField(20);
        sourceField.addActionListener(this);
        panel.add(sourceField);
        
        lowerField=new JTextField(10);
        lowerField.setText("0");
        lowerField.addActionListener(this);

        upperField=new JTextField(10);
        upperField.setText("5");
        upperField.addActionListener(this);

        textFieldPanel=new JPanel();
        textFieldPanel.setLayout(new GridLayout(1,0));
        textFieldPanel.add(lowerField);
        textFieldPanel.add(upperField);
        panel.add(textFieldPanel);

       levelField=new JTextField(10);
       levelField.setText("1");
       levelField.addActionListener(this);

        panel.add(levelField);
        
        label1=new JLabel("Sudoku Type");
        label1.setLabelFor(suTypeList);

        label2=new JLabel("Sudoku Source");
        label2.setLabelFor(sourceField);

        label3=new JLabel("Sudoku Difficulty Level");
        label3.setLabelFor(textFieldPanel);

        label4=new JLabel("This sudoku's difficulty level");
        label4.setLabelFor(levelField);
        
    return panel;
  }

  public void mkGui () 
  {
    setJMenuBar (new SuMenuBar(this));

    Container content = getContentPane();
    content.setLayout(new BorderLayout());

    info=new JTextArea(6,20);
    inform (INFO);
    info.setAutoscrolls(true);
    info.setEditable( false);
    info.setToolTipText( "All kinds of informational messages can be found here");
    content.add(BorderLayout.NORTH, new JScrollPane( info));

    content.add(BorderLayout.SOUTH, newButtonPanel());
    content.add(BorderLayout.CENTER, grid);

    speedSlider=new JSlider( JSlider.VERTICAL, 0,100,50);
    speedSlider.setToolTipText("Configure the speed of the solving process");
    content.add(BorderLayout.EAST, speedSlider);
    
    content.add(BorderLayout.WEST, gameProgressBar);

    content.setSize(600,600);
  }

  public int getOptimization (){
    return optimization;
  }
  public void actionPerformed (ActionEvent event) 
  {
    Object o = event.getSource();
    // Only the Submit button triggers anything here; events from other registered sources fall
    // through.
    if (o==buttonSubmit) 
    {
      solve();
    }
  }

  public void solve () 
  {
    // Stopping first keeps a previous solver from working on the same grid as the new one.
    stop();
    grid.setShowSelectedCell(false);
    solver=new Solver(grid, this); 
    grid.setUpdateLife(true); 
    grid.setShowSelectedCell(false);
    solver.initialize();
    solver.setOptimization(getOptimization());
    // With WITHXTRA the grid's live updating is switched off while solving; solverDone switches it
    // back on.
    if (getOptimization()==OptimizationMenu.WITHXTRA){
        grid.setUpdateLife(false); 
    } else {
        grid.setUpdateLife(true); 
    }
    solver.start();
  }

  public void stop () 
  {
    if (solver!=null) 
    {
      solver.stop();
      // Clearing the reference lets stop be called again harmlessly and keeps setOptimization from
      // reaching a stopped solver.
      solver=null;
    }
  }
  
  public void solverDone (boolean ok) 
  {
    // Restores live updating, which solve may have turned off, before the grid recalculates.
    grid.setUpdateLife(true);
    grid.calc();
    solver=null;
    if (ok) 
    {
      inform ("Solved!");
    } 
    else 
    {
      inform ("Could not solve.");
    }
  }
  
  public void clear () 
  {
    stop();
    inform ("Clearing the playing field.");
    grid.clear();
    repaint();
  }

  public void inform (String msg) 
  {
    info.append(msg+'\n');
    // Moving the caret to the end makes the scroll pane follow the newest message.
    info.setCaretPosition( info.getText().length());
  }
  
  public int getSpeedPct () 
  {
    // Inverts the slider: a value of 0 gives 100, 100 gives 0, and the default of 50 gives 50.
    return  100 - speedSlider.getValue();
  }
  
  public void setOptimization (int level) 
  {
    optimization = level;
    // A running solver gets the new level at once; otherwise it is only stored for the next solve.
    if (solver!=null) 
    {
      solver.setOptimization(level);
    }
  }
  
  public void quit () 
  {
    // The solver is stopped before the window is disposed.
    stop();
    setSize (100, 100);
    setVisible( false);
    setEnabled( false);
    dispose();  
  }

  public int getProgressPct () 
  {   
    // Returns 0 while no grid exists.
    if (grid!=null) 
    {
      return grid.getProgressPct();
    } 
    else 
    {
      return 0;
    }
  }

  /** Lock current cells, unlock all others. */
  public void lockToggle () 
  {
    inform("Locking/unlocking current cells.");
    grid.setShowSelectedCell( false);
    grid.lockToggle();
  }
  
  /**
   * Lowercase a filename and strip everything except a-z, 0-9 and _-+@.
   * @param s  filename to be hammered
   * @return hammered filename.
   */
  public String secureFileName (String s) 
  {
    if (s==null) 
    {
      return null;
    }
    StringBuffer res = new StringBuffer();
    s = s.trim();
    for (int i=0 ; i<s.length() ; i++) 
    {
      char c= s.charAt(i);
      // Upper-case ASCII letters are shifted to lower case; any other character outside a-z, 0-9
      // and _-+@ is dropped, including inner spaces and non-ASCII letters. For example, " My
      // Puzzle#1 " is trimmed, then becomes "mypuzzle1".
      if (c >= 'A' && c<= 'Z') 
      {
        c=(char)(c-'A'+'a');
      }
      if ((c >= 'a' && c <= 'z')) 
      {
        res.append(c);
      }
      if (c=='_' || c=='-' || c=='+' || c=='@') 
      {
        res.append(c);
      }
      if (c >= '0' && c <= '9') 
      {
        res.append(c);
      }
    }
    return res.toString();
  }

  /** Store puzzle on solver server. Shows user-dialogs. */
  public void save () 
  {
    String name=Dialogs.input( this, "Saving Puzzle", 
        "Enter a unique name to store the puzzle as.\n"
        +"You can use a-z, A-Z, numbers\n"
        +"and some special characters.\n");
    if (name==null) 
    {
      return;
    }

    String orig = name;
    name = secureFileName(name);
    // A name with no allowed characters is rejected before any connection is made.
    if (name.length()==0) 
    {
      Dialogs.error( this, "Invalid Puzzle Name", "Use a-z, A-Z, 0-9 for the puzzle name");
      return;
    }
    // Any change, even just case or surrounding spaces, triggers the notice so the user learns the
    // real stored name.
    if (! orig.equals(name)) 
    {
      Dialogs.info( this, "Puzzle Name Simplified by Solver", 
          "NOTICE: the puzzle name is changed to: \n\n"+name+"\n\n");
    }

    inform("Puzzle will be saved as '" + name+"'.");
    inform("IMPORTANT: please write this down for later.");
    try 
    {
      // The server host comes from the puzzle.store system property, and login uses fixed
      // anonymous credentials.
      FTPClient ftp = new FTPClient( System.getProperty( "puzzle.store", "puzzle-store.example"));
      ftp.login( "ftp", "sudoku applet");

      BufferedWriter bw = ftp.putStart("/pub/sudoku/"+name);
      try
      {
        grid.save(name, bw);
      }
      finally
      {
        // putEnd runs in finally so the upload is closed even when grid.save throws.
        ftp.putEnd( bw);
      }

      Dialogs.info( this, "Saving Successfull", "Just saved your puzzle as '"
          + name +"'");
    } 
    catch (IOException e) 
    {
      inform("IOError saving: "+e);
    } 
    catch (FTPException e) 
    {
      Dialogs.error( this, "File not Found", 
          "Sorry - cannot store puzzle '" + name+"'");
    }
  }

  /** Load puzzle from solver-server. Shows user-dialogs. */
  public void load () 
  {
    String name = Dialogs.input( this, "Loading Puzzle", "Enter your puzzle name");
    if (name==null) 
    {
      return;
    }

    String orig = name;
    name = secureFileName(name);
    // Unlike save, the notice comes before the empty check, so an all-invalid name shows the
    // notice and then the error.
    if (! orig.equals(name)) 
    {
      Dialogs.info( this, "Puzzle Name Simplified by Solver", 
          "NOTICE: before even trying to load the puzzle,\n"
          +"the puzzle name is changed to: \n\n"+name+"\n\n");
    }
    if (name.length() == 0) 
    {
      Dialogs.error( this, "Invalid Puzzle Name", "Use a-z, A-Z, 0-9 for the puzzle name");
      return;
    }
    inform( "Puzzle will be loaded from '" + name+"'...");
    try 
    {
       FTPClient ftp = new FTPClient( System.getProperty( "puzzle.store", "puzzle-store.example"));
       ftp.login("ftp", "sudoku applet");

       BufferedReader br= ftp.getStart( "/pub/sudoku/"+name);
       // The solver is stopped only after the remote file opened; if getStart fails, a running
       // solver keeps going.
       stop();
       try
       {
         // A false result from grid.load becomes an IOException, reported in the info area after
         // getEnd has run.
         if (! grid.load(name, br))
           throw new IOException("'" + name + "' is not a stored puzzle");
       }
       finally
       {
         ftp.getEnd( br);
       }

       Dialogs.info( this, "Puzzle Loaded", "Succesfully loaded puzzle '" + name+"'");
     } 
     catch (IOException e) 
     {
       inform("IOError loading: " + e);
     } 
     catch (FTPException e) 
     {
       Dialogs.error( this, "File Not Found", "Sorry - cannot find puzzle '"+name+"'");
     }
   }
}
