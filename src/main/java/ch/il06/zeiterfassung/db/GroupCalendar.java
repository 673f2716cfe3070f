/*
 * Calendar bound to one group; reads and inserts go through the base class's DbInterface.
 */
package ch.il06.zeiterfassung.db;

/**
 * Klasse GroupCalendar.
 * Kalender einer Gruppe.
 **/
public class GroupCalendar extends Calendar {
    private Group group;

    public GroupCalendar(DbInterface db, Group group)
    {
        super(db);
        this.group = group;
    }
    public Group getGroup()
    {
        return(group);
    }


    @Override
    public String toString() {
        // A null group makes this throw.
        return group.toString();
    }
}
