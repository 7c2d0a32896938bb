/*
 * Sets up an in-memory Derby database with a country lookup table, a person table and a one-row id
 * counter table, then opens a Swing form on the event thread for entering persons. The form binds
 * a name field through a length-limited document, a country combo backed by CountryDomainTable,
 * and a date control. The save button takes the next id from the counter table, builds an INSERT
 * from the current field values, runs it and shows the table's row count. main fills every table
 * before queuing showForm, so the combo and the id generator both find data.
 */
import com.talrevan.bizlayer.DomainTable;
import com.talrevan.bizlayer.IntKeyStringValuePair;
import com.talrevan.bizlayer.UniqueIdCreator;
import com.talrevan.gui.JPDateControl;
import com.talrevan.sql.DBHelper;
import com.talrevan.utils.TextDocumentDBSave;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Example: a small form that stores a person with a country and a birthday
 * in an in-memory Derby database.
 */
public class RecordForm {

	/** lookup table country(id, name); list and loaded flag are static, as DomainTable asks for */
	static class CountryDomainTable extends DomainTable {
		/**
		 * Static, so the loaded rows and the flag below belong to the class rather than to one
		 * combo.
		 */
		static ArrayList<IntKeyStringValuePair> list = new ArrayList<IntKeyStringValuePair>();
		static boolean loaded;

		CountryDomainTable(Connection conn) {
			// Key column id and display column name of table country; Records.CountryTable passes
			// this last flag in as a parameter, where here it is fixed to false.
			super(conn, "country", "id", "name", false);
		}
		protected boolean isLoaded() { return loaded; }
		protected void setLoaded(boolean loaded) { CountryDomainTable.loaded = loaded; }
		protected ArrayList<IntKeyStringValuePair> getArrayList() { return list; }
	}

	public static void main(String[] args) throws Exception {
		// create=true makes Derby build the in-memory database named example if it does not exist
		// yet; it lives only as long as the JVM.
		final Connection conn = DriverManager.getConnection("jdbc:derby:memory:example;create=true");
		Statement stmt = conn.createStatement();
		stmt.execute("CREATE TABLE country(id INT, name VARCHAR(30))");
		stmt.execute("CREATE TABLE person(id INT, name VARCHAR(40), country INT, birthday DATE)");
		// One-row counter table that the UniqueIdCreator in showForm is pointed at.
		stmt.execute("CREATE TABLE person_seq(nextid INT)");
		stmt.close();
		PreparedStatement insert = conn.prepareStatement("INSERT INTO country VALUES (?, ?)");
		String[] names = { "Deutschland", "\u00d6sterreich", "Schweiz" };
		// Inserts ids 1 to 3 in array order, so the first name gets key 1 and the third key 3.
		for (int i = 0; i != names.length; i++) {
			insert.setInt(1, i + 1);
			insert.setString(2, names[i]);
			insert.executeUpdate();
		}
		insert = conn.prepareStatement("INSERT INTO person_seq VALUES (?)");
		// Seeds the counter row that the save button's id generator reads.
		insert.setInt(1, 100);
		insert.executeUpdate();
		insert.close();

		// Swing components must be built on the event dispatch thread, so the form is queued there
		// only after all setup is done.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showForm(conn);
			}
		});
	}

	static void showForm(final Connection conn) {
		final JFrame frame = new JFrame("Person erfassen");
		final CountryDomainTable country = new CountryDomainTable(conn);
		final JPDateControl birthday = new JPDateControl(frame, "Geburtstag", 0, true);
		// The 40 matches the width of person.name.
		final TextDocumentDBSave nameDoc = new TextDocumentDBSave(40);
		JTextField name = new JTextField(20);
		// Installing the document makes the typed text land in nameDoc, which the save action
		// reads instead of the field.
		name.setDocument(nameDoc);
		final JLabel status = new JLabel("Noch nichts gespeichert");
		// Both strings must match the counter table and column created in main.
		final UniqueIdCreator ids = new UniqueIdCreator("person_seq", "nextid");

		JButton save = new JButton("Speichern");
		// Runs on the event thread for each click: ask for a new id, insert one row, then recount.
		save.addActionListener(e -> {
			try {
				int id = ids.getUniqueId(conn);
				// Values pair with the column names by position, so both arrays must keep the same
				// order and length.
				String sql = DBHelper.buildInsertString("person",
						new String[] { "id", "name", "country", "birthday" },
						new Object[] { id, nameDoc.getTrimmedValue(), country.getSelectedIntegerKey(), birthday.getDateDate() },
						null, false);
				Statement stmt = conn.createStatement();
				stmt.executeUpdate(sql);
				stmt.close();
				// The condition 1=1 counts every row of person, so the label shows the table
				// total, not just this session's saves.
				int count = DBHelper.countOccurrences(conn, "person", "1=1");
				status.setText("Gespeichert: " + count + " Personen");
				System.out.println(sql + " -> " + count + " Personen");
			} catch (SQLException ex) {
				status.setText("Fehler: " + ex.getMessage());
			}
		});

		// GridLayout(0, 2) grows as many rows as needed in two columns, so components pair up as
		// label and field.
		JPanel form = new JPanel(new GridLayout(0, 2));
		form.add(new JLabel("Name"));
		form.add(name);
		form.add(new JLabel("Land"));
		form.add(country);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(save);
		buttons.add(status);
		// One column stacking the form, the date control and the button row.
		JPanel all = new JPanel(new GridLayout(0, 1));
		all.add(form);
		all.add(birthday);
		all.add(buttons);
		frame.getContentPane().add(all);
		// Closing the window ends the JVM, which also discards the in-memory database.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
}
