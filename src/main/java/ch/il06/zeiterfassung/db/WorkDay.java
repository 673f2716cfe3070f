package ch.il06.zeiterfassung.db;

import java.util.Date;

/**
 * Arbeitstag mit zwei Arbeitszeiten (Morgen und Nachmittag).
 **/
public class WorkDay extends Day {
    /**
     * Always two slots, morning and afternoon, with both null until set.
     */
    Worktime[] worktimes = new Worktime[2];
    /**
     * Gibt alle Arbeitszeiten als Worktime[] zurück
     * @return Worktime[] Arbeitszeiten des Tages.
     * */
    public Worktime[] getWorktimes() {
        return(worktimes);
    }
    public void setWorktimes(Worktime[] worktime)
    {
        this.worktimes = worktime;
        
    }
    /**
     * Erstellt einen Arbeitstag ohne Type.
     * @param date Datum des Tages
     */
    public WorkDay(Date date){
        super(date,null);
    }

    @Override
    public String toString() {
    	// Null slots print as "null".
    	return super.toString() + worktimes[0] + " " + worktimes[1];
    }
}
