/*
 * Handles the pages of users with the master role: each public Action method ends by rendering a
 * JSP under /lehrmeisterIn/, and on POST some first read form parameters to create groups, users,
 * day ranges or holidays through the Db singleton. The apprentice picked in set_sessionAction is
 * kept in the session attribute "idUser" and read back by lehrling_uebersichtAction. The group
 * calendar view resolves the group from "gruppeDropDown", builds the first and last day of the
 * chosen month, and merges group and official holiday ranges for that span. Dropdown lists for the
 * forms are loaded into request attributes by the private set…InRequest helpers.
 */
package ch.il06.zeiterfassung.web.controller;

import ch.il06.zeiterfassung.db.DayRange;
import ch.il06.zeiterfassung.db.Db;
import ch.il06.zeiterfassung.db.Group;
import ch.il06.zeiterfassung.db.GroupCalendar;
import ch.il06.zeiterfassung.db.OfficialHolidayCalendar;
import ch.il06.zeiterfassung.db.Role;
import ch.il06.zeiterfassung.db.Type;
import ch.il06.zeiterfassung.db.User;
import ch.il06.zeiterfassung.web.AbstractController;
import ch.il06.zeiterfassung.web.Helper;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import javax.servlet.ServletException;

public class LehrmeisterController extends AbstractController {
	
	/**
	 * The action name is ignored, so every action needs a session user whose role equals
	 * Role.Master; the null check runs first, so the cast is never applied to a missing user.
	 */
	@Override
	public boolean isAllowed(String action) {
		return request.getSession().getAttribute("currentUser") != null
				&& ((User)request.getSession().getAttribute("currentUser")).getRole().equals(Role.Master);
	}

	public void indexAction() throws ServletException, IOException {
		requestDespatcher("/lehrmeisterIn/index.jsp");
	}
	
	/**
	 * The raw "user" parameter is stored unchecked, and the overview is rendered directly instead
	 * of by redirect. It must be a decimal integer string, because lehrling_uebersichtAction
	 * parses it.
	 */
	public void set_sessionAction() throws Exception{
		String uid = request.getParameter("user");

		request.getSession().setAttribute("idUser", uid);
		
		this.lehrling_uebersichtAction();
	}

	public void lehrling_uebersichtAction() throws Exception  {
		// Month and year are passed to the JSP as the raw strings and may be null.
		String month = request.getParameter("month");
		String year = request.getParameter("year");
		request.setAttribute("month", month);
		request.setAttribute("year", year);
		//DB Ebene
		Db db = (Db) Db.getInstance();
		String userId = (String)request.getSession().getAttribute("idUser");
		// Without a chosen apprentice there is nothing to show.
		if (userId == null) {
			Helper.redirect("lehrmeister/index", request, response);
			return;
		}
		// A non-numeric session value makes parseInt throw a NumberFormatException out of the
		// action.
		int id = Integer.parseInt(userId);
		User u = db.getUserById(id);
		request.setAttribute("user", u);
		requestDespatcher("/lehrmeisterIn/lehrling_uebersicht.jsp");
	}

	public void gruppe_waehlenAction() throws ServletException, IOException, Exception {
		Db db = (Db) Db.getInstance();
		// The JSP gets two lists: the groups from searchGroup(null, null) and those from the same
		// search with the current user as second argument.
		setGroupsInRequest(db);
		setGroupsInRequestForLehrmeister(db);

		requestDespatcher("/lehrmeisterIn/gruppe_waehlen.jsp");
	}

	public void gruppe_erstellenAction() throws ServletException, IOException, Exception {
		Db db = (Db) Db.getInstance();
		if ("POST".equals(request.getMethod())) {
			// The save runs before the masters are loaded, so the redisplayed form shows its
			// result message.
			request.setAttribute("success", saveGroupToDB(db) ? "Gruppe erstellt!" : "Gruppe nicht erstellt!");
		}
		setLehrmeisterInRequest(db);

		requestDespatcher("/lehrmeisterIn/gruppe_erstellen.jsp");
	}

	public void vorgesetzter_erstellenAction() throws ServletException, IOException, Exception {
		Db db = (Db) Db.getInstance();
		if ("POST".equals(request.getMethod())) {
			String pid = saveUserToDB(db, Role.Instructor);
			// saveUserToDB returns "nicht" on any failure, which is the value tested here.
			request.setAttribute("success", "nicht".equals(pid) ? "Berufsbildner nicht erstellt!" : "Berufsbildner erstellt!");
		}

		requestDespatcher("/lehrmeisterIn/vorgesetzter_erstellen.jsp");
	}
	
	public void ausbildung_eintragenAction() throws ServletException, IOException, Exception {
		Db db = (Db) Db.getInstance();
		if ("POST".equals(request.getMethod())) {
			String art = request.getParameter("artDropDown");
			Type type;
			// Any other value, including a missing parameter, is stored as Type.Ferien.
			if("Ausbildung".equals(art))
				type = Type.Ausbildung;
			else if("Schule".equals(art))
				type = Type.Schule;
			else
				type = Type.Ferien;
			DayRange range = createDayRange("ausbildungVon","ausbildungBis",type);
			// This is null when the group parameter is missing, non-numeric or unknown.
			GroupCalendar calendar = getGroupCalendar(db);

			db.save(range, calendar);
		}
		setGroupsInRequest(db);
		requestDespatcher("/lehrmeisterIn/ausbildung_eintragen.jsp");
	}

	/**
	 * Returns null in three cases: no "gruppeDropDown" parameter, a value that is not an integer,
	 * or getGroupById returning null.
	 */
	private GroupCalendar getGroupCalendar(Db db) throws Exception {
		String gruppeTemp = request.getParameter("gruppeDropDown");

		Group group = null;
		if (gruppeTemp != null) {
			int gruppeID;
			try {   
				gruppeID = Integer.parseInt(gruppeTemp);
			} catch(NumberFormatException nfe) {
				return null;  
			}
			
			group = db.getGroupById(gruppeID);

		}
		if (group == null) {
			return null;
		}
		return db.getCalendarByGroup(group);
	}

	public void lehrling_erstellenAction() throws Exception {
		Db db = (Db) Db.getInstance();
		// zusaetzlich muessen noch die Gruppe, 
		//der Berufsbildner und der Lehrmeister ausgewaehlt werden
		if ("POST".equals(request.getMethod())) {
			String pid = saveUserToDB(db, Role.Apprentice);
			request.setAttribute("success", "Lehrling " + pid + " erstellt!");
		}
		// The lists are loaded on both GET and POST so the form can be shown again after a save.
		setGroupsInRequest(db);
		setBerufsbildnerInRequest(db);
		setLehrmeisterInRequest(db);
		requestDespatcher("/lehrmeisterIn/lehrling_erstellen.jsp");
	}

	public void gruppenkalenderAction() throws Exception {

		// A missing group parameter redirects before any database access; an unresolvable group
		// redirects below.
		if (request.getParameter("gruppeDropDown") == null) {
			Helper.redirect("lehrmeister/index", request, response);
			return;
		}
		Db db = (Db) Db.getInstance();
		// get GroupCalendar from DB
		GroupCalendar calendar = getGroupCalendar(db);

		if (calendar == null) {
			Helper.redirect("lehrmeister/index", request, response);
			return;
		}

		DayRange[] ranges = this.getDayRangeForGroupCalendar(db, calendar);

		request.setAttribute("dayRanges", ranges);
		// With lastDay false, this is the first day of the selected month, the same start used for
		// the ranges.
		request.setAttribute("startDate", getDateFromRequest(false, calendar));
		request.setAttribute("group", calendar.getGroup());

		requestDespatcher("/lehrmeisterIn/gruppenkalender.jsp");
	}

	private DayRange[] getDayRangeForGroupCalendar(Db db, GroupCalendar calendar)
			throws Exception {
		// The span is the selected month from day 1 to its last day, taken from the calendar.
		Date from = getDateFromRequest(false, calendar);
		Date to = getDateFromRequest(true, calendar);
		DayRange[] groupRanges = db.getGroupDayRanges(from, to, calendar);
		DayRange[] holidayRanges = db.getHolidayRanges(from, to,
				new OfficialHolidayCalendar(db));
		
		// merge the Arrays together
		int length = 0;
		if (groupRanges != null) {
			length += groupRanges.length;
		}
		if (holidayRanges != null) {
			length += holidayRanges.length;
		}
			// at least one array has entries
		if (length != 0) {
			DayRange[] days = new DayRange[length];
			int i = 0;
			if (groupRanges != null) {
				for (DayRange range : groupRanges) {
					days[i++] = range;
				}
			}
			if (holidayRanges != null) {
				for (DayRange range : holidayRanges) {
					days[i++] = range;
				}
			}
			return days;
		}
		return null;

	}

	/**
	 * @param lastDay
	 *            true means last day of the month
	 */
	private Date getDateFromRequest(boolean lastDay, GroupCalendar calendar) throws ParseException {
		// A missing year or month falls back to the current one from the system clock, so a bare
		// request shows this month.
		String yearString = request.getParameter("yearDropDown");
		if (yearString == null) {
			yearString = Helper.convertTimeStampToTimeString(
					System.currentTimeMillis(), "yyyy");
		}

		String monthString = request.getParameter("monthDropDown");
		if (monthString == null) {
			monthString = Helper.convertTimeStampToTimeString(
					System.currentTimeMillis(), "MM");
		}
		int year = Integer.parseInt(yearString);
		int monthNumber = Integer.parseInt(monthString);
		int maxDate = 1;
		if (lastDay) {
			// The calendar gets a zero-based month, so "monthDropDown" 2 is passed as 1; its
			// result becomes the day of the month.
			maxDate = calendar.getMonthDay(monthNumber - 1, year);
		}

		// The string has the form day.month.year without padding, for example "1.7." followed by
		// the year when lastDay is false.
		return Helper.convertStringToDate(maxDate + "." + monthNumber
				+ "." + year);
	}

	private void setLehrmeisterInRequest(Db db) throws Exception {
		User[] lehrmeister = db.getUsersByRole(Role.Master);
		request.setAttribute("lehrmeister", lehrmeister);
	}
	
	/**
	 * On success it returns the "pid" parameter. Any exception inside, such as a non-numeric
	 * dropdown value, is printed and turned into the value "nicht".
	 */
	private String saveUserToDB(Db db, Role role) {
		try {
			String pid = request.getParameter("pid");
			System.out.println("PID ist " + pid);
			String vorname = request.getParameter("vorname");
			String nachname = request.getParameter("nachname");
			
			String gruppeTemp = request.getParameter("gruppeDropDown");
			Group group = null;
			// An absent dropdown leaves the related group, instructor or master null on the new
			// user.
			if (gruppeTemp != null) {
				System.out.println("Jumped in");
				int gruppeID = Integer.parseInt(gruppeTemp);
				System.out.println("Gruppe ID variable: " + gruppeID);
				group = db.getGroupById(gruppeID);
				System.out.println("Gruppen ID gruppe: " + group.getGid());
			}
			
			String abteilung = request.getParameter("abteilung");
			
			String berufsbildnerTemp = request.getParameter("berufsbildnerInDropDown");
			User berufsbildner = null;
			if (berufsbildnerTemp != null) {
				int berufsbildnerID = Integer.parseInt(berufsbildnerTemp);
				berufsbildner = db.getUserById(berufsbildnerID);
			}
			
			
			String lehrmeisterTemp = request.getParameter("lehrmeisterInDropDown");
			User lehrmeister = null;
			if (lehrmeisterTemp != null) {
				int lehrmeisterID = Integer.parseInt(lehrmeisterTemp);
				lehrmeister = db.getUserById(lehrmeisterID);				
			}
			
			User user = new User();
			user.setPid(pid);
			user.setVorname(vorname);
			user.setName(nachname);
			user.setGroup(group);
			user.setBerufsbildner(berufsbildner);
			user.setDepartement(abteilung);
			user.setLehrmeister(lehrmeister);
			
			// The role comes from the caller; every user created here gets the same initial
			// password and 25.0 holiday days.
			user.setRole(role);
			user.setPasswort("7777");
			user.setAnzahlFerientage(25.0F);
			
			db.save(user);
			
			return pid;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "nicht";
	}

	

	public void feiertag_eintragenAction() throws ServletException, IOException {
		Db db = (Db) Db.getInstance();

		// Parse and other failures both set the failure message, while success sets no "success"
		// attribute.
		if ("POST".equals(request.getMethod())) {
			try {
				// this is a holiday
				DayRange range = createDayRange("feiertagVon","feiertagBis",Type.Feiertag);
				
				// A new OfficialHolidayCalendar over the same Db is created for each save, as in
				// getDayRangeForGroupCalendar.
				OfficialHolidayCalendar ohc = new OfficialHolidayCalendar(db);
				db.save(range, ohc);
				
			} catch (ParseException e) {
				System.out.println("LehrmeisterController.feiertag_eintragenAction ParseException");
				e.printStackTrace();
				request.setAttribute("success", "Feiertag nicht eingetragen!");
			} catch (Exception e) {
				System.out.println("LehrmeisterController.feiertag_eintragenAction: " + e);
				e.printStackTrace();
				request.setAttribute("success", "Feiertag nicht eingetragen!");
			}
		}

		requestDespatcher("/lehrmeisterIn/feiertag_eintragen.jsp");
	}
	
	
	private DayRange createDayRange(String paramVon, String paramBis,Type type) throws ParseException {
		return Helper.createDayRange(paramVon, paramBis, type, request);
	}

	/**
	 * Returns true only after db.save completes and false on any exception. The group's master
	 * stays null when no master is chosen.
	 */
	private boolean saveGroupToDB(Db db) {
		try {
			String name = request.getParameter("gruppennamen");
			
			String lehrmeisterTemp = request.getParameter("lehrmeisterInDropDown");
			User lehrmeister = null;
			if (lehrmeisterTemp != null) {
				int lehrmeisterID = Integer.parseInt(lehrmeisterTemp);
				lehrmeister = db.getUserById(lehrmeisterID);				
			}
			
			Group group = new Group();
			group.setName(name);
			group.setLehrmeister(lehrmeister);
			db.save(group);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private void setGroupsInRequest(Db db) throws Exception, ServletException,
			IOException {
		Group[] groups = db.searchGroup(null, null);
		request.setAttribute("groups", groups);
	}
	
	private void setGroupsInRequestForLehrmeister(Db db) throws Exception,
	ServletException, IOException {
		User currentUser = (User)request.getSession().getAttribute("currentUser");
		Group[] groups = db.searchGroup(null, currentUser);
		request.setAttribute("groupsForLehrmeister", groups);
	}
	
	private void setBerufsbildnerInRequest(Db db) throws Exception, 
	ServletException, IOException {
		User[] berufsbildnerObjects = db.getUsersByRole(Role.Instructor);
		request.setAttribute("berufsbildner", berufsbildnerObjects);
	} 
	
	//Displays Page user_erstellen
	public void user_erstellenAction() throws Exception {
		requestDespatcher("/lehrmeisterIn/user_erstellen.jsp");			
	}
	
	
	

}
