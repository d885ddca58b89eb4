package edu.norrovo.consystlab.sudokuSolver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/** 
 * Purpose:
 * The purpose of this file is to to handle inserting and searching
 * within the puzzle database and to manage the high score list.
 */
public class dbmysql {

 //JDBC objects for database connection and querying
 private Connection connect = null;private Statement statement = null;
 /**
  * Every public method opens a new connection into these shared fields and close() releases them
  * in finally, so one instance cannot run two of these calls at once.
  */
 private ResultSet resultSet = null;
 private String type, source, lower, level, upper, name, original;
 private String description;
 private String [] puzzleArray;
 private int puzzlesindb;

 /**
  * Constructor for class
  */
 public dbmysql() throws Exception {
 }

 /**
  * This method returns the number of puzzles currently in the database
  */
 public int numOfPuzzInDB() throws Exception {
        // The count stays 0 when the query returns no row.
        try {
         //Loads the JDBC db connector driver
         Class.forName("com.mysql.jdbc.Driver").newInstance();
            //Setup the new connection
            connect = DriverManager.getConnection(dbUrl(),"sudoku", "DB_PASSWORD");
            //Switch db to sudoku
            PreparedStatement pstatement = connect.prepareStatement("use sudoku");
            resultSet = pstatement.executeQuery();
            //Create a Statement
            PreparedStatement statement = 
            connect.prepareStatement("SELECT COUNT(*) FROM puzzles");
            resultSet = statement.executeQuery();
            while(resultSet.next()) {
             puzzlesindb = resultSet.getInt("COUNT(*)");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            close();
        }
        return puzzlesindb;
 }

 /**
  * Shows the high score list in a dialog
  */
 public void showAllHighScores () throws Exception{
     try {
     //Loads the JDBC db connector driver
        Class.forName("com.mysql.jdbc.Driver").newInstance();
           //Setup the new connection
           connect = DriverManager.getConnection(dbUrl(),"scorekeeper", "SCORES_DB_PASSWORD");
           //Switch db to the high score db
           PreparedStatement pstatement = connect.prepareStatement("use scorekeeper");
           resultSet = pstatement.executeQuery();
           //Create a Statement
           PreparedStatement statement = 
           connect.prepareStatement("SELECT * FROM SudokuHighScores ORDER BY time");
           resultSet = statement.executeQuery();
           String list = "";
           int count = 1;
           while(resultSet.next()) {
           // Rows arrive in ascending time order, so the numbering matches the ranking, for
           // example "\n1. name 00:03:12".
           list += "\n"+Integer.toString(count)+". "+resultSet.getString("name")+" "+resultSet.getTime("time");
           count++;
           }
           // This is a reference comparison; it holds here because list is still the same empty
           // literal when no row was read.
           if (list == "") list = "There are currently no high scores.";
           JOptionPane.showMessageDialog(null, list, "High Scores", JOptionPane.INFORMATION_MESSAGE);
     } finally {
         close();
     }
    }
 
 /**
  * Checks whether the given completion time makes the high score list and,
  * if so, asks for a name and stores the score
  */
 public boolean is_high_score (int hours, int minutes, int seconds) throws Exception {
     boolean hs = false;
     int count = 0;
     try {
            String time = ""; String h = ""; String m = ""; String s = "";
            //Concat the hours, minutes and seconds into a standard string format
            if (hours<10) h = "0"+Integer.toString(hours); else h = Integer.toString(hours);
            if (minutes<10) m = "0"+Integer.toString(minutes); else m = Integer.toString(minutes);
            if (seconds<10) s = "0"+Integer.toString(seconds); else s = Integer.toString(seconds);
            time = h +":"+ m +":"+ s;
            // "HH" is the 0 to 23 hour of day, as the TIME column stores it.
            DateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date date = sdf.parse(time);
            System.out.println("Date and Time: "+date);
            //Loads the JDBC db connector driver
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            //Setup the new connection
            connect = DriverManager.getConnection(dbUrl(),"scorekeeper", "SCORES_DB_PASSWORD");
            //Switch db to the high score db
            PreparedStatement pstatement = connect.prepareStatement("use scorekeeper");
            resultSet = pstatement.executeQuery();
            //Create a Statement and execute it
            PreparedStatement statement = 
            connect.prepareStatement("SELECT * FROM SudokuHighScores ORDER BY time");
            resultSet = statement.executeQuery();
            // This holds the tenth fastest time once at least ten rows exist; with fewer rows it
            // keeps the current time and is not used.
            java.util.Date lowest = new java.util.Date();
            //Count the high scores and remember the tenth one
            while(resultSet.next()) {
                if (count == 9) {
                    lowest = resultSet.getTime("time");
                }
                count++;
            }
            // The query is run again because the first pass left the cursor past the last row.
            resultSet = statement.executeQuery();
            //if there are less then ten high scores then go ahead and enter automatically...
            if (count<10) {
                String message = "Congratulations!\n You have solved the puzzle with a high score of "+time+"\n\nPlease enter your name below:\n\n";
                Object result = JOptionPane.showInputDialog(null, message);
                //if the dialog was cancelled then don't store it.
                if (result != null) {
                    PreparedStatement updatestatement = connect.prepareStatement("INSERT INTO SudokuHighScores(name,time) VALUES(?,?)");
                    try {
                        updatestatement.setString(1, result.toString());
                        updatestatement.setString(2, time);
                        updatestatement.executeUpdate();
                    } catch(Exception e) { throw e;}
                    
                }
            } else { //if there are ten or more high scores then compare against them
                while(resultSet.next()) {
                    // hs becomes true if the new time is earlier than any stored time, not only
                    // the tenth.
                    int results = date.compareTo(resultSet.getTime("time")); 
                    if (results<0) {
                        hs = true;
                        
                    }
                }
                if (hs) { //They made the Sudoku High Score List
                    try {
                        String message = "Congratulations!\n\n\n You have solved the puzzle with a  high score of "+time+"\n\nPlease enter your name below:\n\n";
                        Object result = JOptionPane.showInputDialog(null, message);
                        if (result != null) {
                            PreparedStatement insertStatement = connect.prepareStatement("INSERT INTO SudokuHighScores(name,time) VALUES(?,?)");
                            insertStatement.setString(1, result.toString());
                            insertStatement.setString(2, time);
                            insertStatement.executeUpdate();
                            // After the insert, rows equal to the old tenth time are removed so
                            // the list returns to ten entries.
                            String myquery2 = "DELETE FROM SudokuHighScores WHERE time=?";
                            PreparedStatement statement_new = connect.prepareStatement(myquery2);
                            statement_new.setString(1, String.valueOf(lowest));
                            statement_new.executeUpdate();
                        }
                    } catch(Exception e) {
                        throw e;
                    }
                } else { //They didn't make the list let them know.
                    String message = "Congratulations!\nYou solved the puzzle.\n Sorry, You did not recieve a high score.\n Better luck next time!\n\n";
                    JOptionPane.showMessageDialog(null, message);
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            close();
        }
        return count<10 || hs;
 }

 /**
  * Pulls the puzzle from the database with id=puzzle number,
  * splits its puzzle values into the puzzle array and
  * stores the puzzle's details
  */
 public void upload(int puzznum) throws Exception {
  try {
   //Loads the JDBC db connector driver
   Class.forName("com.mysql.jdbc.Driver").newInstance();
      //Setup the new connection
      connect = DriverManager.getConnection(dbUrl(),"sudoku", "DB_PASSWORD");
      //Switch db to sudoku
      PreparedStatement pstatement = connect.prepareStatement("use sudoku");
      resultSet = pstatement.executeQuery();
      //Create a Statement
      PreparedStatement statement = 
       connect.prepareStatement("SELECT * FROM puzzles WHERE " +
         "PuzzleID = "+puzznum);
      resultSet = statement.executeQuery();
      // If several rows match, the fields end up holding the last row; if none match they keep
      // their earlier values.
      while(resultSet.next()) {
       //Dissect puzzle string here      
       String curString = resultSet.getString("PuzzleValues");
              // Splitting on the empty string gives one element per character of the stored
              // values.
              puzzleArray = curString.split("");
      type = resultSet.getString("SudokuType");
      source = resultSet.getString("Source"); 
      lower = resultSet.getString("MinDiffLvl"); 
      level = resultSet.getString("DiffLvl"); 
      upper = resultSet.getString("MaxDiffLvl");
      name = resultSet.getString("PuzzleName");
      original = resultSet.getString("OrigName");
      description = resultSet.getString("Description");
      }
  } catch (Exception e) {
   // The message is printed before the exception is passed on to the caller.
   System.out.print("Error Accessing Database");
   throw e;
  } finally {
      close();
  }
 }
 
 /** Get the puzzle string array */
    public String [] getArray(){
        return puzzleArray;
    }
    
 
 /** This method takes various filter criterion and returns the number of
  * puzzles in the db that match them. 
  * @param type
  * @param maxDiff
  * @param diff
  * @param solutions
  * @param consis
  */
 int filter(String type, String maxDiff, String diff,int solutions, 
   String consis ) throws Exception {
  int matches = 0;
        try {
            String[][] results = null;
            //Loads the JDBC db connector driver
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            //Setup the new connection
            connect = DriverManager.getConnection(dbUrl(),"sudoku", "DB_PASSWORD");
            //Switch db to sudoku
            PreparedStatement pstatement = connect.prepareStatement("use sudoku");
            resultSet = pstatement.executeQuery();
            //Correct the SQL statement if ALL is passed in
            if (maxDiff.equalsIgnoreCase("ALL")) {
             // "%" makes the LIKE condition match any value, so "ALL" turns off that filter.
             maxDiff = "%";
            }
            if (diff.equalsIgnoreCase("ALL")) {
                  diff = "%";
            }
            if (consis.equalsIgnoreCase("ALL")) {
                  consis = "%";
            }
            //Build the SQL SELECT statement
            String query = "SELECT COUNT(*) FROM puzzles WHERE SudokuType = ?"
            +" AND MaxDiffLvl LIKE ? AND DiffLvl "+
            "LIKE ? AND Consistency LIKE ?";

            //Check the solution number to determine if additional sql is needed
            if (solutions==1) {
                query += " AND Solutions = 1";
            } else if (solutions==2) {
                query += " AND Solutions > 1";
            }
            PreparedStatement statement = 
               connect.prepareStatement(query);
                statement.setString(1, type);
                statement.setString(2, maxDiff);
                statement.setString(3, diff);
                statement.setString(4, consis);
                resultSet = statement.executeQuery();
                while(resultSet.next()) {
                   matches = Integer.parseInt(resultSet.getString("COUNT(*)"));
                }
           
        } catch (Exception e) {
            throw e;
        } finally {
            close();
        }
        return matches;
 }
 
 //returns a description of the Sudoku
 String getDesc(){
     return description;
 }
 
 //returns the level of difficulty of the Sudoku
 String getLevel(){
     return level;
 }
 
 //returns the lower bound of puzzle difficulty
 String getLower(){
     return lower;
 }
 
 /**
  * Gets all of the unique MaxDiff levels, preceded by "ALL", so it can be
  * used to assist in a search function 
  */
 String [] getMaxDiffs() throws Exception {
  String [] MaxDiffLvls = null;
  try {
            //Loads the JDBC db connector driver
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            //Setup the new connection
            connect = DriverManager.getConnection(dbUrl(),"sudoku", "DB_PASSWORD");
            //Switch db to sudoku
            PreparedStatement pstatement = connect.prepareStatement("use sudoku");
            resultSet = pstatement.executeQuery();
   PreparedStatement statement = connect.prepareStatement("SELECT DISTINCT " +
     "MaxDiffLvl FROM puzzles ORDER BY MaxDiffLvl");
   resultSet = statement.executeQuery();
   // Room for "ALL" plus ten distinct levels, doubled whenever it is full.
   String [] temp = new String[11];
   temp[0] = "ALL";
   int y = 1;
   while(resultSet.next()) {
    if (y == temp.length) temp = java.util.Arrays.copyOf(temp, y*2);
    temp[y] = resultSet.getString("MaxDiffLvl");
    y++;
   }
   // The result is trimmed to the entries actually filled, for example three levels give a length
   // of 4.
   MaxDiffLvls = new String[y];
   for(int i = 0; i<y;i++) {
    MaxDiffLvls[i] = temp[i];
   }
  } catch (Exception e) {
   throw e;
  } finally {
      close();
  }
  return MaxDiffLvls;
 }
 
 //returns the name of the puzzle
 String getName() {
     return name;
 }
 
 //returns the original given name of the puzzle
 String getOrigName(){
     return original;
 }
 
 //returns the source of the puzzle
 String getSource(){
     return source;
 }
 
 //returns the type of Sudoku
 String getType() {
     return type;
 }
 
 //returns the upper bound of the puzzles difficulty
 String getUpper() {
     return upper;
 }
 
 /**
  * Populates the filtered list with puzzle descriptions and
  * Returns the results in a String[][] in order to build the list 
  * properly and efficiently 
  * 
  * @param type
  * @param maxDiff
  * @param diff
  * @param solutions
  * @param consis
  * @param orderBy
  */
 String [][] populateList(String type, String maxDiff, String diff,
   int solutions, String consis, String orderBy ) throws Exception{
  try {
            String[][] results = null;
            //Loads the JDBC db connector driver
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            //Setup the new connection
            connect = DriverManager.getConnection(dbUrl(),"sudoku", "DB_PASSWORD");
            //Switch db to sudoku
            PreparedStatement pstatement = connect.prepareStatement("use sudoku");
            resultSet = pstatement.executeQuery();
   //Correct the SQL statement if ALL is passed in
         if (maxDiff.equalsIgnoreCase("ALL")) {
             maxDiff = "%";
         }
         if (diff.equalsIgnoreCase("ALL")) {
             diff = "%";
         }
         if (consis.equalsIgnoreCase("ALL")) {
                consis = "%";
         }
         //Build the SQL SELECT statement
   String query = "SELECT * FROM puzzles WHERE SudokuType = ?" +
      " AND MaxDiffLvl LIKE ? AND DiffLvl"+
      " LIKE ? AND Consistency LIKE ?";
   //Check the solutions number and determine if additional sql is needed
         if (solutions==1) {
             query += " AND Solutions = 1";
         } else if (solutions==2) {
             query += " AND Solutions > 1";
         }
   //Add order by so the list is ordered 
   query += " ORDER BY " + quoteIdentifier(orderBy);
   PreparedStatement statement = 
   connect.prepareStatement(query);
         statement.setString(1, type);
         statement.setString(2, maxDiff);
         statement.setString(3, diff);
         statement.setString(4, consis);
         resultSet = statement.executeQuery();
   int index=0;int size = 0;
   // The cursor is moved to the last row to read the row count, then back to the first row, which
   // needs a scrollable result set.
   if (resultSet != null) {
          resultSet.beforeFirst();
          resultSet.last();
          size = resultSet.getRow();
          resultSet.first();
   }
         // Each row holds name, max level, level, source, solutions, consistency and id in this
         // order.
         results = new String[size][7];
         if (size>0) {
          // A do-while is used because first() already positioned the cursor on the first row.
          do{
                     results[index][0]  = resultSet.getString("PuzzleName");
                     results[index][1]  = resultSet.getString("MaxDiffLvl");
                     results[index][2]  = resultSet.getString("DiffLvl");
                     results[index][3]  = resultSet.getString("Source");
                     results[index][4]  = resultSet.getString("Solutions");
                     results[index][5]  = resultSet.getString("Consistency");
                     results[index][6]  = resultSet.getString("PuzzleID");
                     index++;
          } while(resultSet.next());
         }
        return results;
  } catch (Exception e) {
   throw e;
  } finally {
      close();
  }
 }

    void uploadPuzzle(String type, String source, String lower, String level, String upper, String name, String original, String description, String array) throws Exception{
        try {
            //Loads the JDBC db connector driver
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            //Setup the new connection
            connect = DriverManager.getConnection(dbUrl(),"sudoku", "DB_PASSWORD");
            //Switch db to sudoku
            PreparedStatement pstatement = connect.prepareStatement("use sudoku");
            resultSet = pstatement.executeQuery();

            //Build the query
            String query = "INSERT INTO puzzles (SudokuType, Source, MinDiffLvl, DiffLvl, MaxDiffLvl" +
                                ", PuzzleName, OrigName, Description, PuzzleValues) VALUES(" +
                                "?,?,?,?,?,?,?,?,?)";
            PreparedStatement statement =  connect.prepareStatement(query);
            statement.setString(1, String.valueOf(type));
            statement.setString(2, String.valueOf(source));
            statement.setString(3, lower);
            statement.setString(4, level);
            statement.setString(5, upper);
            statement.setString(6, String.valueOf(name));
            statement.setString(7, String.valueOf(original));
            statement.setString(8, String.valueOf(description));
            statement.setString(9, String.valueOf(array));
            statement.execute();
           
        } catch (Exception e) {
            throw e;
        } finally {
            close();
           
        }
    }

 /**
  * Inserts the puzzle into the given table unless a puzzle with the same values
  * is already there. Returns 0 if it was inserted and 1 if it already existed.
  */
 int uploadPuzzle(String db, String type, String source, String lower, String level, String upper, String name, String original, String description, String array, int sols, String levelNeeded) throws Exception {
     int count = 0;
     try {
            //Loads the JDBC db connector driver
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            //Setup the new connection
            connect = DriverManager.getConnection(dbUrl(),"sudoku", "DB_PASSWORD");
            //Switch db to sudoku
            PreparedStatement pstatement = connect.prepareStatement("use sudoku");
            resultSet = pstatement.executeQuery();

            // The table name is a caller value, so it is quoted; the puzzle values are bound as a
            // parameter.
            String query = "SELECT COUNT(*) FROM " + quoteIdentifier(db) + " WHERE PuzzleValues = ?";
            PreparedStatement statement =  connect.prepareStatement(query);
            statement.setString(1, String.valueOf(array));
            resultSet = statement.executeQuery();
            if (resultSet.next()) {
                resultSet.first();
                count = resultSet.getInt("COUNT(*)");
            }
            if (count==0) {
                //Build the query
                query = "INSERT INTO "+quoteIdentifier(db)+" (SudokuType, Source, MinDiffLvl, " +
                        "DiffLvl, MaxDiffLvl, PuzzleName, OrigName, Description, " +
                        "PuzzleValues, Solutions, Consistency) VALUES" +
                        "(?,?,?,?,?,?,?,?,?,"+sols+
                        ", ?)";
                statement =  connect.prepareStatement(query);
                statement.setString(1, String.valueOf(type));
                statement.setString(2, String.valueOf(source));
                statement.setString(3, lower);
                statement.setString(4, level);
                statement.setString(5, upper);
                statement.setString(6, String.valueOf(name));
                statement.setString(7, String.valueOf(original));
                statement.setString(8, String.valueOf(description));
                statement.setString(9, String.valueOf(array));
                statement.setString(10, String.valueOf(levelNeeded));
                statement.execute();
            }
        } catch (Exception e) {
            throw e;
        } finally {
            close();
        }
        // Return 0 when inserted, 1 when the puzzle already existed; a COUNT never goes
        // negative, so 2 is unreachable from a normal query.
        if (count==0)
            return 0;
        else if (count>0)
            return 1;
        else
            return 2;
 }
 /**
  * The database address, host or host:port from the system property sudoku.db
  */
 private static String dbUrl() {
     return "jdbc:mysql://" + System.getProperty("sudoku.db", "db.example") + "/";
 }

 /**
  * Quotes a table or column name as a MySQL identifier
  */
 private static String quoteIdentifier(String identifier) {
     // Backticks inside the name are doubled so the name cannot end the quoted identifier, for
     // example a`b becomes `a``b`.
     return "`" + String.valueOf(identifier).replace("`", "``") + "`";
 }

 /**
  * Closes the open resultSet, statement and connection the file is currently using
  */
 private void close() { try {
    if (resultSet != null) {
     resultSet.close();
    }
    if (statement != null) {
     statement.close();
    }
    if (connect != null) {
     connect.close();
    }
    } catch (Exception e) {
       }
    }
  
 
}
