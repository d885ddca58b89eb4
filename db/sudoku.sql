-- Puzzle and high-score databases of the constraint Sudoku solver (dbmysql).
-- Load as root: mariadb -u root < db/sudoku.sql  (safe to load again)

CREATE DATABASE IF NOT EXISTS sudoku;
CREATE TABLE IF NOT EXISTS sudoku.puzzles (
  PuzzleID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  SudokuType VARCHAR(32) NOT NULL,
  Source VARCHAR(255),
  MinDiffLvl INT,
  DiffLvl INT,
  MaxDiffLvl INT,
  PuzzleName VARCHAR(255),
  OrigName VARCHAR(255),
  Description TEXT,
  PuzzleValues CHAR(81) NOT NULL,
  Solutions INT,
  Consistency VARCHAR(16)
);

CREATE DATABASE IF NOT EXISTS scorekeeper;
CREATE TABLE IF NOT EXISTS scorekeeper.SudokuHighScores (
  name VARCHAR(255) NOT NULL,
  time TIME NOT NULL
);

CREATE USER IF NOT EXISTS 'sudoku'@'localhost' IDENTIFIED BY 'DB_PASSWORD';
GRANT ALL PRIVILEGES ON sudoku.* TO 'sudoku'@'localhost';
CREATE USER IF NOT EXISTS 'sudoku'@'127.0.0.1' IDENTIFIED BY 'DB_PASSWORD';
GRANT ALL PRIVILEGES ON sudoku.* TO 'sudoku'@'127.0.0.1';
CREATE USER IF NOT EXISTS 'sudoku'@'::1' IDENTIFIED BY 'DB_PASSWORD';
GRANT ALL PRIVILEGES ON sudoku.* TO 'sudoku'@'::1';
CREATE USER IF NOT EXISTS 'scorekeeper'@'localhost' IDENTIFIED BY 'SCORES_DB_PASSWORD';
GRANT ALL PRIVILEGES ON scorekeeper.* TO 'scorekeeper'@'localhost';
CREATE USER IF NOT EXISTS 'scorekeeper'@'127.0.0.1' IDENTIFIED BY 'SCORES_DB_PASSWORD';
GRANT ALL PRIVILEGES ON scorekeeper.* TO 'scorekeeper'@'127.0.0.1';
CREATE USER IF NOT EXISTS 'scorekeeper'@'::1' IDENTIFIED BY 'SCORES_DB_PASSWORD';
GRANT ALL PRIVILEGES ON scorekeeper.* TO 'scorekeeper'@'::1';

-- Seed puzzles of type base: 81 cells row by row, 0 for an empty cell
REPLACE INTO sudoku.puzzles (PuzzleID, SudokuType, Source, MinDiffLvl, DiffLvl, MaxDiffLvl, PuzzleName, OrigName, Description, PuzzleValues, Solutions, Consistency) VALUES
(1, 'base', 'Puzzles.java', 1, 1, 2, 'Stepsite', 'Stepsite', 'www.stepsite.example/sudoku/step1', '030500810000760090400000000043905006010000070600801930000000009090086000061002080', 1, 'Search'),
(2, 'base', 'Puzzles.java', 1, 2, 3, 'Puzzle page', 'Puzzle page', 'From  may 22. 2005:  http://www.puzzlepage.example/sudoku/', '006002000000050402070490010704009200100000008009100503010046050605070000000500300', 1, 'GAC'),
(3, 'base', 'Puzzles.java', 1, 2, 3, 'Times may 14, 2005', 'Times may 14, 2005', 'From Times Online, may 14, 2005 http://www.timesonline.co.uk/article/0,,18209-1609537,00.html', '060000000100000264000040005700620900090408070005091002500070000937000006000000080', 1, 'GAC'),
(4, 'base', 'Puzzles.java', 2, 3, 4, 'Times/Hard', 'Times/Hard', 'From Times Online, ''very hard'' http://www.timesonline.co.uk/article/0,,18209-1354183,00.html', '043080250600000000000001094900004070000608000010200003820500000000000005034090710', 1, 'Search'),
(5, 'base', 'Puzzles.java', 2, 3, 4, 'Dana Q.', 'Dana Q.', 'Dana sent me this one', '370006000896000000405009100650070000002000400000010063009800701000000649000300025', 1, 'GAC'),
(6, 'base', 'Puzzles.java', 3, 4, 5, 'Sam K.', 'Sam K.', 'Sam sent me this difficult one', '005000040000800006302001000000004020009000500060300000000000003000005000010000680', 1, 'GAC'),
(7, 'base', 'Puzzles.java', 3, 4, 5, 'Lee T.', 'Lee T.', 'Lee T.sent me this one - presumably from wikipedia', '000000060007300900008900000071000000000000008800050604010200090200004000069000070', 1, 'Search'),
(8, 'base', 'Puzzles.java', 1, 2, 3, 'Wikipedia.NL', 'Wikipedia.NL', 'From the Dutch Wikipedia website :)', '100000006006020700789450103000030000000807004090004201312970040040012078908000000', 1, 'FC'),
(9, 'base', 'Puzzles.java', 2, 3, 4, 'Kim R. sent me this one', 'Kim R. sent me this one', '(from Times)', '003008006000460000000100590098000640000070000017000950024001000000046000600500800', 1, 'GAC');
FLUSH PRIVILEGES;
