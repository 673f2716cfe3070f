/*
 * Each nested class wraps one database operation on the time-tracking schema: its
 * dbCall(Connection) prepares and runs parameterised SQL on the connection it is handed, then
 * returns an Object that the caller must cast. Readers map rows to Group, User, WorkDay and
 * DayRange objects, and writers insert or update rows and return generated ids. Some operations
 * call others on the same connection, as CreateGroup does with GetGroupById. Clock times are
 * stored as SQL TIME and carried in Java as seconds via TIME_TO_SEC and SEC_TO_TIME. Role and Type
 * enums are stored as ordinal() + 1.
 */
package ch.il06.zeiterfassung.db;

import ch.il06.dbhelper.connectionpooling.DbPoolPairManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

/**
 * The nested classes are inner (non-static) classes, so constructing one needs an enclosing
 * DbMethods instance, e.g. new DbMethods().new GetUserById(5).
 */
public class DbMethods {
	
	/**
	 * Inserts a group whose Lehrmeister is the master's uid, then reads the stored row back so the
	 * returned Group reflects the database columns; master must be non-null.
	 */
	public class CreateGroup extends DbCallable {

		String name;
		User master;
		
		public CreateGroup(String name, User master){
			this.name =name;
			this.master = master;
		}

		@Override
		public Object dbCall(Connection c) throws SQLException {
			// RETURN_GENERATED_KEYS is what lets getGeneratedKeys below return the auto-assigned
			// GID of the new row.
			PreparedStatement preparedStatement = c.prepareStatement("INSERT  gruppe SET Gruppenname = ?, Lehrmeister = ?", Statement.RETURN_GENERATED_KEYS);
			preparedStatement.setString(1, this.name);
			preparedStatement.setInt(2, this.master.getUid());
			preparedStatement.executeUpdate();
			ResultSet keys = preparedStatement.getGeneratedKeys();
			// Positions on the generated-key row; getInt(1) then yields the new GID.
			keys.next();
			int gid = keys.getInt(1);
			// The read-back reuses the same connection, so it sees the row just inserted.
			GetGroupById group = new GetGroupById(gid);
			return group.dbCall(c);
		}
		
		
	}
	
	/**
	 * Returns a Group built from the full gruppe row, or null when no row has that GID.
	 */
	public class GetGroupById extends DbCallable {

		int gid;
		
		public GetGroupById(int gid){
			this.gid = gid;
		}

		@Override
		public Object dbCall(Connection c) throws SQLException {
			PreparedStatement preparedStatement = c.prepareStatement("SELECT * FROM gruppe WHERE GID = ?");
			preparedStatement.setInt(1, this.gid);
			

			ResultSet rs = preparedStatement.executeQuery();
			if (!rs.next())
				return null;
			return new Group(rs);
		}
		
		
	}
	
	
	
	/**
	 * Maps the stored role name to the Role enum; a missing row and an unrecognised name both
	 * return null, so callers cannot tell the two apart.
	 */
	public class GetRoleById extends DbCallable {

		int rid;
		
		public GetRoleById(int rid){
			this.rid = rid;
		}

		@Override
		public Object dbCall(Connection c) throws SQLException {
			PreparedStatement preparedStatement = c.prepareStatement("SELECT Rollenname FROM rolle WHERE RID = ?");
			preparedStatement.setInt(1, this.rid);
			
			ResultSet rs = preparedStatement.executeQuery();
			if (!rs.next())
				return null;
			
			String name = rs.getString(1);
			// Exact, case-sensitive matches: "Lehrling" gives Apprentice, "Lehrmeister" gives
			// Master, "Berufsbildner" gives Instructor.
			if ("Lehrling".equals(name)) {
				return Role.Apprentice;
			} else if ("Lehrmeister".equals(name)) {
				return Role.Master;
			} else if ("Berufsbildner".equals(name)) {
				return Role.Instructor;
			}
			
			return null;
		}
		
		
	}
	
	
	/**
	 * Finds the group a user is assigned to through usergruppenzuteilung, takes only the first
	 * joined row, and attaches the Lehrmeister loaded as a full User.
	 */
	public class GetGroupByUserId extends DbCallable {
		
		int uid;
		
		public GetGroupByUserId(int uid){
			this.uid = uid;
		}

		@Override
		public Object dbCall(Connection c) throws Exception {
			PreparedStatement preparedStatement = c.prepareStatement("SELECT * FROM usergruppenzuteilung, gruppe WHERE gruppe.GID = usergruppenzuteilung.GID AND usergruppenzuteilung.UID = ?");
			preparedStatement.setInt(1, this.uid);
			
			ResultSet rs = preparedStatement.executeQuery();
			// A user with no assignment row yields null.
			if (!rs.next())
				return null;
			
			Group g = new Group(rs);
			// getInt returns 0 for an SQL NULL Lehrmeister, so GetUserById(0) runs; unless a user
			// with UID 0 exists, it returns null and the group's Lehrmeister is set to null.
			g.setLehrmeister((User) new GetUserById(rs.getInt("Lehrmeister")).dbCall(c));
			
			return g;
		}
		
		
	}
	
	
	/**
	 * Returns the User for a UID, or null when no row matches.
	 */
	public class GetUserById extends DbCallable {

		int uid;
		
		public GetUserById(int uid){
			this.uid = uid;
		}

		@Override
		public Object dbCall(Connection c) throws Exception {
			PreparedStatement preparedStatement = c.prepareStatement("SELECT * FROM user WHERE UID = ?");
			preparedStatement.setInt(1, this.uid);

			ResultSet rs = preparedStatement.executeQuery();
			if (!rs.next())
				return null;
			// Hands the positioned row and the same connection to getUserByResultSet.
			return getUserByResultSet(rs, c);
		}
		
		
	}
	
	
	/**
	 * Loads a user's work days, optionally limited to an inclusive date window; either bound may
	 * be null to leave that side open.
	 */
	public class GetWorkDays extends DbCallable {
		
		Date from;
		Date to;
		UserCalendar calendar;
		
		public GetWorkDays(Date from, Date to, UserCalendar calendar){
			this.from = from;
			this.to = to;
			this.calendar = calendar;
		}
		
		/**
		 * Returns null rather than an empty array when there are no rows; otherwise one WorkDay
		 * per row, in the order the database returns them, since the query has no ORDER BY.
		 */
		private WorkDay[] getWorkDaysByResultSet(ResultSet rs) throws SQLException{
			if (!rs.next())
				return null;
			ArrayList<WorkDay> al = new ArrayList<WorkDay>();
			do {
				// Copies the millisecond value so the WorkDay holds a plain java.util.Date.
				WorkDay wd = new WorkDay(new Date(rs.getDate("Datum").getTime()));
				// Slot 0 holds the morning interval and slot 1 the afternoon one, both in seconds
				// since midnight; for example 08:00 becomes 28800. An SQL NULL time reads as 0.
				Worktime[] wt = new Worktime[2];
				wt[0] = new Worktime(rs.getInt("Von_Vormittag"), rs.getInt("Bis_Vormittag"));
				wt[1] = new Worktime(rs.getInt("Von_Nachmittag"), rs.getInt("Bis_Nachmittag"));
				wd.setWorktimes(wt);
				al.add(wd);
			} while (rs.next());
			WorkDay[] wa = new WorkDay[al.size()];
			return al.toArray(wa);
		}

		@Override
		public Object dbCall(Connection c) throws SQLException {
			// TIME_TO_SEC turns each TIME into an integer number of seconds, and the aliases keep
			// the original column names so the getInt calls by name still match.
			String sql = "SELECT TIME_TO_SEC(Von_Vormittag) AS Von_Vormittag, TIME_TO_SEC(Bis_Vormittag) AS Bis_Vormittag, TIME_TO_SEC(Von_Nachmittag) AS Von_Nachmittag, TIME_TO_SEC(Bis_Nachmittag) AS Bis_Nachmittag, Datum FROM arbeitstag WHERE UID = ?";
			// Bounds are appended in the same order in which they are bound below.
			if (this.from != null) sql += " AND arbeitstag.Datum >= ?";
			if (this.to != null) sql += " AND arbeitstag.Datum <= ?";
			
			PreparedStatement preparedStatement = c.prepareStatement(sql);
			preparedStatement.setInt(1, this.calendar.getUser().getUid());
			// Index 1 is taken by the UID, so each present bound takes the next index: from alone
			// is 2, to alone is 2, and both give 2 and 3.
			int i = 1;
			if (this.from != null) {
				java.sql.Date fromSql = new java.sql.Date(this.from.getTime());
				preparedStatement.setDate(++i, fromSql);
			}
			if (this.to != null) {
				java.sql.Date toSql = new java.sql.Date(this.to.getTime());
				preparedStatement.setDate(++i, toSql);
			}
			
			
			ResultSet rs = preparedStatement.executeQuery();
			return getWorkDaysByResultSet(rs);
		}
		
		
	}
	
	
	/**
	 * Loads a user's absence ranges (ausfalltag), joined with typ to get the type name, keeping
	 * only ranges that overlap the optional window.
	 */
	public class GetOutfallDayRanges extends DbCallable {
		
		Date from;
		Date to;
		UserCalendar calendar;
		
		public GetOutfallDayRanges(Date from, Date to, UserCalendar calendar){
			this.from = from;
			this.to = to;
			this.calendar = calendar;
		}
		
		/**
		 * Returns null when empty. Anzahl_Stunden arrives as seconds, and getType converts the Typ
		 * text into a Type.
		 */
		private DayRange[] getOutfallDayRangesByResultSet(ResultSet rs) throws SQLException{
			if (!rs.next())
				return null;
			ArrayList<DayRange> al = new ArrayList<DayRange>();
			do {
				java.sql.Date from = rs.getDate("Von");
				java.sql.Date to = rs.getDate("Bis");
				Type type = getType(rs.getString("Typ"));
				al.add(new DayRange(new Date(from.getTime()), new Date(to.getTime()), rs.getInt("Anzahl_Stunden"), rs.getString("Bemerkungen"), type));
			} while (rs.next());
			DayRange[] wa = new DayRange[al.size()];
			return al.toArray(wa);
		}

		@Override
		public Object dbCall(Connection c) throws SQLException {
			String sql = "SELECT Typ, TIME_TO_SEC(Anzahl_Stunden) AS Anzahl_Stunden, Bemerkungen, Von, Bis FROM ausfalltag, typ WHERE UID = ? AND ausfalltag.TID = typ.TID";
			// Overlap test: with a window of days 10 to 20, a range of days 5 to 12 is kept
			// because Bis 12 >= 10 and Von 5 <= 20, while a range of days 1 to 9 is dropped.
			if (this.from != null) sql += " AND Bis >= ?";
			if (this.to != null) sql += " AND Von <= ?";
			
			PreparedStatement preparedStatement = c.prepareStatement(sql);
			preparedStatement.setInt(1, this.calendar.getUser().getUid());
			// As in GetWorkDays, the UID occupies index 1 and the optional bounds follow it.
			int i = 1;
			if (this.from != null) {
				java.sql.Date fromSql = new java.sql.Date(this.from.getTime());
				preparedStatement.setDate(++i, fromSql);
			}
			if (this.to != null) {
				java.sql.Date toSql = new java.sql.Date(this.to.getTime());
				preparedStatement.setDate(++i, toSql);
			}
			
			ResultSet rs = preparedStatement.executeQuery();
			return getOutfallDayRangesByResultSet(rs);
		}
		
		
	}
	
	
	/**
	 * Same overlap query as GetOutfallDayRanges, but it reads feiertag_ausbildungstag rows that
	 * belong to the calendar's group.
	 */
	public class GetGroupDayRanges extends DbCallable {
		
		Date from;
		Date to;
		GroupCalendar calendar;
		
		public GetGroupDayRanges(Date from, Date to, GroupCalendar calendar){
			this.from = from;
			this.to = to;
			this.calendar = calendar;
		}
		
		/**
		 * Returns null when no rows match; otherwise one DayRange per row, with hours in seconds.
		 */
		private DayRange[] getGroupDayRangesByResultSet(ResultSet rs) throws SQLException{
			if (!rs.next())
				return null;
			ArrayList<DayRange> al = new ArrayList<DayRange>();
			do {
				java.sql.Date from = rs.getDate("Von");
				java.sql.Date to = rs.getDate("Bis");
				Type type = getType(rs.getString("Typ"));
				al.add(new DayRange(new Date(from.getTime()), new Date(to.getTime()), rs.getInt("Anzahl_Stunden"), rs.getString("Bemerkungen"), type));
			} while (rs.next());
			DayRange[] ga = new DayRange[al.size()];
			return al.toArray(ga);
		}

		@Override
		public Object dbCall(Connection c) throws SQLException {
			String sql = "SELECT Typ, TIME_TO_SEC(Anzahl_Stunden) AS Anzahl_Stunden, Bemerkungen, Von, Bis FROM feiertag_ausbildungstag, typ WHERE GID = ? AND feiertag_ausbildungstag.TID = typ.TID";
			if (this.from != null) sql += " AND Bis >= ?";
			if (this.to != null) sql += " AND Von <= ?";
			
			PreparedStatement preparedStatement = c.prepareStatement(sql);
			// The group id comes from the calendar's group, so that group must be non-null.
			preparedStatement.setInt(1, this.calendar.getGroup().getGid());
			int i = 1;
			if (this.from != null) {
				java.sql.Date fromSql = new java.sql.Date(this.from.getTime());
				preparedStatement.setDate(++i, fromSql);
			}
			if (this.to != null) {
				java.sql.Date toSql = new java.sql.Date(this.to.getTime());
				preparedStatement.setDate(++i, toSql);
			}
			
			ResultSet rs = preparedStatement.executeQuery();
			return getGroupDayRangesByResultSet(rs);
		}
		
		
	}
	
	
	/**
	 * Loads rows of feiertag_ausbildungstag that have no GID; SaveDayRange writes exactly such
	 * rows for an OfficialHolidayCalendar.
	 */
	public class GetHolidayRanges extends DbCallable {
		
		Date from;
		Date to;
		OfficialHolidayCalendar calendar;
		
		public GetHolidayRanges(Date from, Date to, OfficialHolidayCalendar calendar){
			this.from = from;
			this.to = to;
			this.calendar = calendar;
		}
		
		/**
		 * Builds the DayRanges the same way as the group and user variants, and returns null when
		 * empty.
		 */
		private DayRange[] getOfficialHolidayRangesByResultSet(ResultSet rs) throws SQLException{
			if (!rs.next())
				return null;
			ArrayList<DayRange> al = new ArrayList<DayRange>();
			do {
				java.sql.Date from = rs.getDate("Von");
				java.sql.Date to = rs.getDate("Bis");
				Type type = getType(rs.getString("Typ"));
				al.add(new DayRange(new Date(from.getTime()), new Date(to.getTime()), rs.getInt("Anzahl_Stunden"), rs.getString("Bemerkungen"), type));
			} while (rs.next());
			DayRange[] ga = new DayRange[al.size()];
			return al.toArray(ga);
		}

		@Override
		public Object dbCall(Connection c) throws SQLException {
			
			String sql = "SELECT Typ, TIME_TO_SEC(Anzahl_Stunden) AS Anzahl_Stunden, Bemerkungen, Von, Bis FROM feiertag_ausbildungstag, typ WHERE GID IS NULL AND feiertag_ausbildungstag.TID = typ.TID";
			if (this.from != null) sql += " AND Bis >= ?";
			if (this.to != null) sql += " AND Von <= ?";
			
			PreparedStatement preparedStatement = c.prepareStatement(sql);
			
			// There is no ID parameter here, so the first bound takes index 1. The dates are bound
			// as text from java.sql.Date.toString(), which has the form yyyy-mm-dd.
			int i = 0;
			if (this.from != null) {
				java.sql.Date fromSql = new java.sql.Date(this.from.getTime());
				preparedStatement.setString(++i, fromSql.toString());
			}
			if (this.to != null) {
				java.sql.Date toSql = new java.sql.Date(this.to.getTime());
				preparedStatement.setString(++i, toSql.toString());
			}
			
			ResultSet rs = preparedStatement.executeQuery();
			return getOfficialHolidayRangesByResultSet(rs);
			
		}
		
		
	}
	
	
	/**
	 * Upserts one work day for the calendar's user: it looks for an existing row with the same
	 * date and UID, updates it if one is found, and inserts a new row otherwise.
	 */
	public class Save extends DbCallable{
		WorkDay day;
		UserCalendar calendar;
		
		public Save(WorkDay day, UserCalendar calendar){
			this.day = day;
			this.calendar = calendar;
		}

		@Override
		public Object dbCall(Connection c) throws SQLException {
			java.sql.Date sqlDate = new java.sql.Date(day.getDate().getTime());

			PreparedStatement preparedStatement = c.prepareStatement("SELECT ARID FROM arbeitstag WHERE Datum = ? AND UID = ?");
			preparedStatement.setDate(1, sqlDate);
			preparedStatement.setInt(2, this.calendar.getUser().getUid());


			ResultSet rs = preparedStatement.executeQuery();
			// When true, rs stays positioned on the found row, so rs.getInt(1) below reads its
			// ARID.
			boolean isUpdate = rs.next();


			// The leading space lets the clause be prefixed with UPDATE or INSERT. Placeholders 1
			// to 6 are shared, and an update adds placeholder 7 for the ARID.
			String sql = " arbeitstag SET Von_Vormittag = SEC_TO_TIME(?), Bis_Vormittag = SEC_TO_TIME(?), Von_Nachmittag = SEC_TO_TIME(?), Bis_Nachmittag = SEC_TO_TIME(?), UID = ?, Datum = ?";

			if (isUpdate) {

				sql = "UPDATE" + sql + " WHERE ARID = ?";
				preparedStatement = c.prepareStatement(sql);
				preparedStatement.setInt(7, rs.getInt(1));	
			} else {
				sql = "INSERT" + sql;
				preparedStatement = c.prepareStatement(sql);
			}
			// Needs at least two Worktime entries, morning then afternoon, in seconds; SEC_TO_TIME
			// turns 45000 back into 12:30:00.
			Worktime[] wt = day.getWorktimes();
			preparedStatement.setInt(1, wt[0].getFrom());
			preparedStatement.setInt(2, wt[0].getTo());
			preparedStatement.setInt(3, wt[1].getFrom());
			preparedStatement.setInt(4, wt[1].getTo());
			preparedStatement.setInt(5, this.calendar.getUser().getUid());
			preparedStatement.setDate(6, sqlDate);
			preparedStatement.executeUpdate();
			
			// The result carries no information; callers get null in both the insert and update
			// cases.
			return null;
		}		
	}
	
	/**
	 * Always inserts a new range row. The target table, the owner column and the parameter list
	 * are chosen from the calendar's runtime type, and the generated row id is returned.
	 */
	public class SaveDayRange extends DbCallable{
		DayRange range;
		Calendar calendar;

		public SaveDayRange(DayRange range, Calendar calendar){
			this.range = range;
			this.calendar = calendar;
		}

		@SuppressWarnings("resource")
		@Override
		public Object dbCall(Connection c) throws SQLException {
			java.sql.Date sqlFromDate = new java.sql.Date(range.getDateFrom().getTime());
			java.sql.Date sqlToDate = new java.sql.Date(range.getDateTo().getTime());
			StringBuilder sb = new StringBuilder("INSERT INTO ");
			ArrayList<Object> parameters = new ArrayList<Object>();

			if (this.calendar instanceof OfficialHolidayCalendar) {
				sb.append("feiertag_ausbildungstag");
				sb.append(" SET GID = ?, Von = ?, Bis = ?, Anzahl_Stunden = SEC_TO_TIME(?), TID = ?, Bemerkungen = ?");
				// A NULL GID marks the row as an official holiday, which is what GetHolidayRanges
				// selects with GID IS NULL.
				parameters.add(null);
				parameters.add(sqlFromDate);
				parameters.add(sqlToDate);
				parameters.add(range.getAnzahlStunden());
				// The typ id is stored as ordinal() + 1, so reordering the Type enum changes which
				// id is written.
				parameters.add(range.getType().ordinal() + 1);
				parameters.add(range.getBemerkungen());
			} else if (this.calendar instanceof GroupCalendar) {
				sb.append("feiertag_ausbildungstag");
				sb.append(" SET GID = ?, Von = ?, Bis = ?, Anzahl_Stunden = SEC_TO_TIME(?), TID = ?, Bemerkungen = ?");
				parameters.add(((GroupCalendar) this.calendar).getGroup().getGid());
				parameters.add(sqlFromDate);
				parameters.add(sqlToDate);
				parameters.add(range.getAnzahlStunden());
				parameters.add(range.getType().ordinal() + 1);
				parameters.add(range.getBemerkungen());
			} else if (this.calendar instanceof UserCalendar) {
				sb.append("ausfalltag");
				// User ranges write five columns and no Bemerkungen.
				sb.append(" SET UID=?, Von = ?, Bis = ?, Anzahl_Stunden = SEC_TO_TIME(?), TID = ?");
				parameters.add(((UserCalendar) this.calendar).getUser().getUid());
				parameters.add(sqlFromDate);
				parameters.add(sqlToDate);
				parameters.add(range.getAnzahlStunden());
				parameters.add(range.getType().ordinal() + 1);
			}
			

			PreparedStatement preparedStatement = c.prepareStatement(sb.toString(), Statement.RETURN_GENERATED_KEYS);
			Object[] parametersArray = parameters.toArray();
			// Binds each value by its runtime type. null goes through setNull, java.sql.Date
			// through setDate, and Integer through setInt. Any other value, such as a non-null
			// Bemerkungen string, is bound as its string form, with the parameter index being the
			// list position plus one.
			for (int i = 0; i < parametersArray.length; i++) {
				Object obj = parametersArray[i];
				int index = i + 1;
				if (obj == null) {
					preparedStatement.setNull(index, java.sql.Types.NULL);
				} else if (obj instanceof java.sql.Date) {
					preparedStatement.setDate(index, (java.sql.Date) parametersArray[i]);
				} else if (obj instanceof Integer) {
					preparedStatement.setInt(index, (Integer) parametersArray[i]);
				} else {
					preparedStatement.setString(index, "" + parametersArray[i]);
				}
			}

			preparedStatement.executeUpdate();
			ResultSet keys = preparedStatement.getGeneratedKeys();
			// Reads the new auto-increment id, which is returned autoboxed as an Integer.
			keys.next();
			int id = keys.getInt(1);

			return id;
		}		
	}

	/**
	 * Marks every work day of the user inside the inclusive window as Visiert = 1; both from and
	 * to must be non-null because they are dereferenced.
	 */
	public class Visieren extends DbCallable{
		Date from;
		Date to;
		UserCalendar calendar;

		public Visieren(Date from, Date to, UserCalendar calendar){
			this.from = from;
			this.to = to;
			this.calendar = calendar;
		}

		@Override
		public Object dbCall(Connection c) throws Exception {
			java.sql.Date sqlfromDate = new java.sql.Date(from.getTime());
			java.sql.Date sqltoDate = new java.sql.Date(to.getTime());
			String sql = "UPDATE arbeitstag SET Visiert = 1 WHERE (UID = ? AND Datum >= ? And Datum <= ?)";
			PreparedStatement preparedStatement = c.prepareStatement(sql);

			preparedStatement.setInt(1, this.calendar.getUser().getUid());
			preparedStatement.setDate(2, sqlfromDate);
			preparedStatement.setDate(3, sqltoDate);

			int updatedRows = preparedStatement.executeUpdate();
			// Zero affected rows, for example when the user has no work days in the window, is
			// reported as an exception rather than a null result.
			if (updatedRows < 1) {
				throw new Exception("Visieren: Keine Eintraege zur Visierung vorhanden!");
			}

			return null;
		}

	}
	
	/**
	 * Authenticates by PID and password: the plain password is sent as a parameter and hashed with
	 * MD5 inside the query, and the result is the matching User or null.
	 */
	public class Login extends DbCallable{
		
		String pid;
		String password;
		
		public Login(String pid, String password){
			this.password = password;
			this.pid = pid;
		}

		@Override
		public Object dbCall(Connection c) throws Exception {
			// The pool manager's toString is attached to the message to help diagnose a missing
			// connection.
			if (c == null) throw new Exception("Connection is null\n "+DbPoolPairManager.getInstance().toString());
			PreparedStatement preparedStatement = c.prepareStatement("SELECT * FROM user WHERE PID = ? AND Passwort = MD5(?)");
			if(preparedStatement == null) throw new Exception("PreparedStatement is null");
			preparedStatement.setString(1, this.pid);
			preparedStatement.setString(2, this.password);
			ResultSet rs = preparedStatement.executeQuery();
			
			if (!rs.next())
				return null;
			
			return getUserByResultSet(rs, c);
		}
		
		
	}
	
	/**
	 * Searches users by substring on PID, surname and first name, with an optional group-name
	 * filter that adds a join through usergruppenzuteilung.
	 */
	public class SearchUser extends DbCallable{
		
		String pid;
		String name;
		String firstname;
		Group group;
		String stringGroup;
		
		public SearchUser(String pid, String name, String firstname, Group group){
			this.pid = pid;
			this.name = name;
			this.firstname = firstname;
			this.group = group;
			// The group name is captured at construction and bound as parameter 4 only when a
			// group was given.
			if(null != this.group) {
				stringGroup = this.group.getName();
			} else {
				stringGroup = "";
			}			
		}

		@Override
		public Object dbCall(Connection c) throws Exception {
			PreparedStatement preparedStatement;
			if (this.group == null) {
				preparedStatement = c.prepareStatement("SELECT * FROM user WHERE PID LIKE ? AND Nachname LIKE ? AND Vorname LIKE ?");
			} else {
				preparedStatement = c.prepareStatement("SELECT * FROM user, gruppe, usergruppenzuteilung WHERE PID LIKE ? AND Nachname LIKE ? AND Vorname LIKE ? AND Gruppenname LIKE ? AND gruppe.GID = usergruppenzuteilung.GID AND usergruppenzuteilung.UID = user.UID");
			}
			// Each term is wrapped in %...% for a contains-match, and % or _ typed by the user act
			// as wildcards. A null term concatenates to "%null%" and matches only text containing
			// null.
			preparedStatement.setString(1, "%"+this.pid+"%");
			preparedStatement.setString(2, "%"+this.name+"%");
			preparedStatement.setString(3, "%"+this.firstname+"%");
			if (null != group) {
				preparedStatement.setString(4, "%"+this.stringGroup+"%");
			}
			ResultSet rs = preparedStatement.executeQuery();
			ArrayList<User> user = new ArrayList<User>();
			while (rs.next()){
				user.add(getUserByResultSet(rs, c));
			}
			
			// No matches give an empty array, not null.
			User[] ua = new User[user.size()];
			return user.toArray(ua);
		}
		
		
	}
	
	/**
	 * Lists the users whose Rolle id equals the role's ordinal() + 1, the same encoding SaveUser
	 * writes; no matches give an empty array.
	 */
	public class UserByRole extends DbCallable{
		
		Role role;
		
		public UserByRole(Role role){
			this.role = role;
			}

		@Override
		public Object dbCall(Connection c) throws Exception {
			PreparedStatement preparedStatement = c.prepareStatement("SELECT * FROM user WHERE Rolle = ?");
			preparedStatement.setInt(1, this.role.ordinal() + 1);
			
			ResultSet rs = preparedStatement.executeQuery();
			ArrayList<User> user = new ArrayList<User>();
			while (rs.next()){
				user.add(getUserByResultSet(rs, c));
			}
			
			User[] ua = new User[user.size()];
			return user.toArray(ua);
		}
		
		
	}
	
	/**
	 * Lists groups filtered by an optional name substring and an optional Lehrmeister; with both
	 * null, every group is returned.
	 */
	public class SearchGroup extends DbCallable{
		
		String group;
		User lehrmeister;
		
		public SearchGroup(String group, User lehrmeister){
			this.group = group;
			this.lehrmeister = lehrmeister;
		}

		@Override
		public Object dbCall(Connection c) throws Exception {
			// WHERE 1 = 1 lets each optional filter begin with AND whether or not an earlier one
			// was added.
			StringBuffer sb = new StringBuffer("SELECT * FROM gruppe WHERE 1 = 1 ");
			if (this.group != null) sb.append("AND Gruppenname LIKE ? ");
			if (this.lehrmeister != null) sb.append("AND Lehrmeister = ? ");
			
			
			PreparedStatement preparedStatement = c.prepareStatement(sb.toString());
			// counter always points at the next free placeholder, so the Lehrmeister id lands at 1
			// or 2 depending on whether a name filter was added.
			int counter = 1;
			if (this.group != null) preparedStatement.setString(counter++, "%"+this.group+"%");
			if (this.lehrmeister != null) preparedStatement.setInt(counter++, this.lehrmeister.getUid());
			
			ResultSet rs = preparedStatement.executeQuery();
			ArrayList<Group> result = new ArrayList<Group>();
			while (rs.next()){
				result.add(new Group(rs));
			}
						
			Group[] ua = new Group[result.size()];
			return result.toArray(ua);
		}
		
		
	}
	
	
	/**
	 * Inserts a user when the uid is 0 and updates the existing row otherwise. It then records the
	 * group assignment and returns the uid.
	 */
	public class SaveUser extends DbCallable{
		
		User user;
		
		public SaveUser(User user){
			this.user = user;
		}

		@Override
		public Object dbCall(Connection c) throws Exception {
			boolean isUpdate = this.user.getUid() != 0;
			
			String setPart = "user SET Vorname = ?, Nachname = ?, Anzahl_Ferientage = ?, PID = ?, Departement = ?, Berufsbildner = ?, Lehrmeister = ?, Rolle = ?";
			// A password not flagged as plain is stored verbatim; a plain one is hashed with MD5
			// in SQL, matching how Login compares.
			if (!this.user.isPasswortPlain()) setPart += ", Passwort = ?";
			else setPart += ", Passwort = MD5(?)";
			
			PreparedStatement preparedStatement = null;
			
			
			if (isUpdate) {
				preparedStatement = c.prepareStatement("UPDATE "+setPart+" WHERE UID = ?");
				// Placeholders 1 to 9 are the SET columns, so the WHERE UID is 10; JDBC accepts
				// parameters bound in any order before execution.
				preparedStatement.setInt(10, this.user.getUid());
			} else {
				preparedStatement = c.prepareStatement("INSERT "+setPart, Statement.RETURN_GENERATED_KEYS);
			}
			preparedStatement.setString(1, this.user.getVorname());
			preparedStatement.setString(2, this.user.getName());
			preparedStatement.setFloat(3, this.user.getAnzahlFerientage());
			preparedStatement.setString(4, this.user.getPid());
			preparedStatement.setString(5, this.user.getDepartement());
			// A user without Berufsbildner or Lehrmeister stores NULL.
			preparedStatement.setObject(6, this.user.getBerufsbildner() == null ? null : this.user.getBerufsbildner().getUid(), java.sql.Types.INTEGER);
			preparedStatement.setObject(7, this.user.getLehrmeister() == null ? null : this.user.getLehrmeister().getUid(), java.sql.Types.INTEGER);
			// Rolle is stored as ordinal() + 1, which UserByRole relies on.
			preparedStatement.setInt(8, this.user.getRole().ordinal() + 1);
			preparedStatement.setString(9, this.user.getPasswort());
			
			preparedStatement.executeUpdate();
			
			if(!isUpdate){
				ResultSet keys = preparedStatement.getGeneratedKeys();
				keys.next();
				int uid = keys.getInt(1);
				// Writing the generated id back into the user lets the assignment below, and the
				// return value, use the new UID.
				this.user.setUid(uid);
				}

			// A user without a group gets no group row.
			if (this.user.getGroup() != null) {
			// MySQL REPLACE inserts the pair, or first deletes a row that collides with it on a
			// unique key.
			preparedStatement = c.prepareStatement("REPLACE INTO `usergruppenzuteilung` (`UID`, `GID`) VALUES(?, ?)");
			preparedStatement.setInt(1, this.user.getUid());
			preparedStatement.setInt(2, this.user.getGroup().getGid());
			
			preparedStatement.executeUpdate();
			}
			
			// Returns the stored uid, either the existing one or the newly generated one.
			return this.user.getUid();
		}
		
		
	}
	
	
	/**
	 * Inserts a group when the gid is 0 and updates it otherwise. The Lehrmeister must be
	 * non-null, and the group's gid is returned.
	 */
	public class SaveGroup extends DbCallable{
		
		Group group;
		
		public SaveGroup(Group group){
			this.group = group;
		}

		@Override
		public Object dbCall(Connection c) throws Exception {
			boolean isUpdate = this.group.getGid() != 0;
			
			String setPart = "gruppe SET Gruppenname = ?, Lehrmeister = ?";
			
			PreparedStatement preparedStatement = null;
			
			
			if (isUpdate) {
				preparedStatement = c.prepareStatement("UPDATE "+setPart+" WHERE GID = ?");
				// Placeholders 1 and 2 are the SET columns, so the WHERE GID is parameter 3.
				preparedStatement.setInt(3, this.group.getGid());	
			} else {
				preparedStatement = c.prepareStatement("INSERT "+setPart, Statement.RETURN_GENERATED_KEYS);
			}
			preparedStatement.setString(1, this.group.getName());
			preparedStatement.setInt(2, this.group.getLehrmeister().getUid());
			
			preparedStatement.executeUpdate();
			
			if(!isUpdate){
				ResultSet keys = preparedStatement.getGeneratedKeys();
				keys.next();
				int gid = keys.getInt(1);
				// The generated GID is stored on the group object so the caller's instance matches
				// the new row.
				this.group.setGid(gid);
				}
			
			return this.group.getGid();
		}
		
		
	}
	
	
	/**
	 * Lists the users whose Berufsbildner is the given instructor's uid.
	 */
	public class GetUserByInstructor extends DbCallable{
		
		User instructor;
		
		public GetUserByInstructor(User instructor){
			this.instructor = instructor;
			}

		@Override
		public Object dbCall(Connection c) throws Exception {
			PreparedStatement preparedStatement = c.prepareStatement("SELECT * FROM user WHERE Berufsbildner = ?");
			preparedStatement.setInt(1, this.instructor.getUid());
			
			ResultSet rs = preparedStatement.executeQuery();
			ArrayList<User> user = new ArrayList<User>();
			while (rs.next()){
				user.add(getUserByResultSet(rs, c));
			}
			// Unlike SearchUser and UserByRole, an empty result returns null rather than an empty
			// array.
			if (user.size() == 0)
				return null;
			User[] ua = new User[user.size()];
			return user.toArray(ua);
		}
		
		
	}
}
