-- Database schema of the Zeiterfassung, with the tables and columns as DbMethods reads and writes them.
-- scripts/setup-db.sh loads it into a new database.

CREATE TABLE rolle (
  RID INT PRIMARY KEY,
  Rollenname VARCHAR(50) NOT NULL
) ENGINE=InnoDB;

-- RID is Role.ordinal() + 1
INSERT INTO rolle (RID, Rollenname) VALUES (1, 'Lehrling'), (2, 'Lehrmeister'), (3, 'Berufsbildner');

CREATE TABLE typ (
  TID INT PRIMARY KEY,
  Typ VARCHAR(50) NOT NULL
) ENGINE=InnoDB;

-- TID is Type.ordinal() + 1, Typ the string DbCallable.getType reads
INSERT INTO typ (TID, Typ) VALUES (1, 'Krankheit'), (2, 'Ferien'), (3, 'Sonstige Abwesenheiten'),
  (4, 'Feiertag'), (5, 'Ausbildung'), (6, 'Schule');

CREATE TABLE user (
  UID INT AUTO_INCREMENT PRIMARY KEY,
  PID VARCHAR(50) NOT NULL UNIQUE,
  Passwort CHAR(32) NOT NULL,
  Vorname VARCHAR(100),
  Nachname VARCHAR(100),
  Departement VARCHAR(100),
  Anzahl_Ferientage FLOAT NOT NULL DEFAULT 0,
  Berufsbildner INT NULL,
  Lehrmeister INT NULL,
  Rolle INT NOT NULL,
  FOREIGN KEY (Berufsbildner) REFERENCES user (UID),
  FOREIGN KEY (Lehrmeister) REFERENCES user (UID),
  FOREIGN KEY (Rolle) REFERENCES rolle (RID)
) ENGINE=InnoDB;

CREATE TABLE gruppe (
  GID INT AUTO_INCREMENT PRIMARY KEY,
  Gruppenname VARCHAR(100) NOT NULL,
  Lehrmeister INT NULL,
  FOREIGN KEY (Lehrmeister) REFERENCES user (UID)
) ENGINE=InnoDB;

-- one group per user: SaveUser writes it with REPLACE INTO
CREATE TABLE usergruppenzuteilung (
  UID INT PRIMARY KEY,
  GID INT NOT NULL,
  FOREIGN KEY (UID) REFERENCES user (UID),
  FOREIGN KEY (GID) REFERENCES gruppe (GID)
) ENGINE=InnoDB;

CREATE TABLE arbeitstag (
  ARID INT AUTO_INCREMENT PRIMARY KEY,
  UID INT NOT NULL,
  Datum DATE NOT NULL,
  Von_Vormittag TIME,
  Bis_Vormittag TIME,
  Von_Nachmittag TIME,
  Bis_Nachmittag TIME,
  Visiert TINYINT(1) NOT NULL DEFAULT 0,
  UNIQUE (UID, Datum),
  FOREIGN KEY (UID) REFERENCES user (UID)
) ENGINE=InnoDB;

-- ranges of a group; a NULL GID marks an official holiday
CREATE TABLE feiertag_ausbildungstag (
  FID INT AUTO_INCREMENT PRIMARY KEY,
  GID INT NULL,
  Von DATE NOT NULL,
  Bis DATE NOT NULL,
  Anzahl_Stunden TIME,
  TID INT NOT NULL,
  Bemerkungen VARCHAR(255),
  FOREIGN KEY (GID) REFERENCES gruppe (GID),
  FOREIGN KEY (TID) REFERENCES typ (TID)
) ENGINE=InnoDB;

-- absences of an apprentice
CREATE TABLE ausfalltag (
  AID INT AUTO_INCREMENT PRIMARY KEY,
  UID INT NOT NULL,
  Von DATE NOT NULL,
  Bis DATE NOT NULL,
  Anzahl_Stunden TIME,
  TID INT NOT NULL,
  Bemerkungen VARCHAR(255),
  FOREIGN KEY (UID) REFERENCES user (UID),
  FOREIGN KEY (TID) REFERENCES typ (TID)
) ENGINE=InnoDB;

-- the first account, a Lehrmeister: PID lehrmeister, password lehrmeister
INSERT INTO user (PID, Passwort, Vorname, Nachname, Departement, Anzahl_Ferientage, Rolle)
  VALUES ('lehrmeister', MD5('lehrmeister'), 'Erster', 'Lehrmeister', 'Ausbildung', 25, 2);
