/*
 * Renames the Int/Ext and Day/Night labels carried by strips after the user edits them in text
 * fields. For each mode, a list of NameChange objects is built by comparing each field with the
 * label at the same index in the document's ColorSettings. The list is passed to
 * UndoRedoStack.remapNumbers, and only then applied to the breakdown strips. Int/Ext changes act
 * on a strip's section and Day/Night changes act on its group, so the two modes never touch the
 * same field.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

import javax.swing.JTextField;

public class StripNameChanger
{
	// Interior/Exterior = 0
	// Day/Night = 1
	public static int INT_EXT_MODE = 0;
	public static int DAY_NIGHT_MODE = 1;	
		
	/***************************************************************/
	/*** PUBLIC METHODS											 ***/
	/***************************************************************/	
	
	public void applyIntExtChanges(ArrayList intExtEntryFields)
	{
		// Preprocess changes
		ArrayList changeList = buildChangeList(intExtEntryFields, INT_EXT_MODE);
		UndoRedoStack.remapNumbers(changeList, INT_EXT_MODE);
		applyChanges(changeList, INT_EXT_MODE);			
	}
	
	public void applyDayNightChanges(ArrayList dayNightEntryFields)
	{
		// Preprocess changes
		ArrayList changeList = buildChangeList(dayNightEntryFields, DAY_NIGHT_MODE);
		UndoRedoStack.remapNumbers(changeList, DAY_NIGHT_MODE);
		applyChanges(changeList, DAY_NIGHT_MODE);			
	}
	
	/**
	 * Int/Ext changes are applied before Day/Night changes; each mode builds and applies its own
	 * change list.
	 */
	public void applyAllChanges(ArrayList intExtEntryFields, ArrayList dayNightEntryFields)
	{
		applyIntExtChanges(intExtEntryFields);
		applyDayNightChanges(dayNightEntryFields);
	}
	
	/***************************************************************/
	/*** PRIVATE METHODS										 ***/
	/***************************************************************/		
	
	private final ArrayList buildChangeList(ArrayList entryFields, int mode)
	{
		// The field at index i is paired with label i, so the field list must be ordered like the
		// ColorSettings labels.
		ColorSettings colorSettings = SchedulerApp.getDocument().getColorSettings();
		ArrayList changeList = new ArrayList();
		
		try
		{
			for (int i=0; i<entryFields.size(); i++)
			{
				String oldName = (mode == INT_EXT_MODE ? colorSettings.getIeLabel(i) : colorSettings.getDnLabel(i));
				String newName = ((JTextField)entryFields.get(i)).getText();
				
				NameChange c = new NameChange(i, oldName, newName);
				
				// Changes whose type is 0 are dropped, so a field left equal to its label adds
				// nothing to the list.
				if (c.getChangeType() != 0 && c != null)
					changeList.add(c);
			}	
		}
		catch (Exception e)
		{
			// One failing field ends the loop, and the changes gathered before it are still
			// returned.
			TraceLog.trace("Error in preparing name change list!");
		}
		
		return changeList;
	}
	
	/**
	 * Walks every sorted strip once per change and renames the strips whose current value equals
	 * the change's old name.
	 */
	private final void applyChanges(ArrayList changeList, int mode)
	{
		try
		{
			StripList3 stripList = SchedulerApp.getDocument().getBreakdownSheets();
			ArrayList doneList = new ArrayList();
			NameChange change;
			Strip2 strip;				
			ArrayList stripsList = stripList.getSortedStrips();
			
			for (int i=0; i<changeList.size(); i++)
			{
				change = (NameChange)changeList.get(i);
				
				// A name added to an empty slot renames no strip: a strip with no name is not in it.
				if (change != null && change.getChangeType() != NameChange.ADDED)
				{
					for (int j=0; j<stripsList.size(); j++)
					{
						strip = (Strip2)stripsList.get(j);
						
						// doneList keeps a strip from being renamed twice in one pass. When A and
						// B are swapped, a strip renamed from A to B by the first change would
						// otherwise be turned back to A by the second change.
						if (strip != null && !doneList.contains(strip) && applyNameChange(strip, change, mode) == true)
						{
							doneList.add(strip);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// The whole walk sits in one try, so an exception stops all the changes that remain.
			TraceLog.trace("Error in applying Int/Ext and Day/Night changes to Strips!");
		}
	}
	
	/**
	 * Returns true only when the strip's section (Int/Ext) or group (Day/Night) equalled the old
	 * name and was set to the new one.
	 */
	private final boolean applyNameChange(Strip2 strip, NameChange c, int mode)
	{
		// mode is IE or DN
		
		boolean modified = false;
		
		try
		{
			// A null section or group throws here; it is logged inside this try, and the strip
			// counts as not modified.
			if ((mode == INT_EXT_MODE ? strip.getSection() : strip.getGroup()).equals(c.getOldName()))
			{
				String newName = c.getNewName();
				
				if (mode == INT_EXT_MODE)
					strip.setSection(newName);
				else
					strip.setGroup(newName);
					
				modified = true;
			}
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in applying Int/Ext and Day/Night changes to Strips!");
		}
		
		return modified;		
	}
}
