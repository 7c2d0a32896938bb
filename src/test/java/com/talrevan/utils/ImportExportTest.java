/*
 * Integration tests for importers and exporters that read or write files line by line and hand
 * each line to the caller's worker, plus a multi-file importer, a timer-task base with a shared
 * stop and forbid flag object, and message sinks. The console tests redirect System.out and read
 * the log file. The Swing tests start doTheImport or doTheExport on the event thread with
 * invokeLater. From the test thread they then approve the file chooser, poll the dialog title
 * until the success text appears, read the status text and close the dialog with its button.
 */
package com.talrevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrevan.SwingTestHelper;

import java.awt.Dialog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ImportExportTest {

	/** the caller's import worker: keeps lines that start with a digit */
	static class DigitLines implements ImporterWorker {
		/**
		 * Holds "lineNumber:line" for each accepted line, so tests can check both content and the
		 * 1-based numbering.
		 */
		List<String> lines = new ArrayList<String>();
		/**
		 * Counts dismissals, so a test can show the sink is released after a failed import as well
		 * as a successful one.
		 */
		int sinkDismissed;
		public String initializeDataSink(IImporter importer) { return null; }
		public void dismissDataSink(IImporter importer) { sinkDismissed++; }
		public void preStartInputFile(IImporter importer) { }
		public void postEndInputFile(IImporter importer) { }
		/**
		 * Returns 1 for a line counted as imported and 0 for a skipped one; the importer's totals
		 * are built from these.
		 */
		public int doThingWithLine(String line, int lineNumber, IImporter importer) {
			if (!Character.isDigit(line.charAt(0))) {
				return 0;
			}
			lines.add(lineNumber + ":" + line);
			return 1;
		}
	}

	/** the caller's export worker: writes the given lines */
	static class ListLines implements ExporterWorker {
		List<String> lines;
		ListLines(String... lines) { this.lines = Arrays.asList(lines); }
		public String createLineToWrite(int lineNumber, IExporter exporter) {
			// Line numbers start at 1; null past the last line ends the export, so exactly
			// lines.size() lines are written.
			return lineNumber > lines.size() ? null : lines.get(lineNumber - 1);
		}
		public String initializeDataSource(IExporter exporter) { return null; }
		public void dismissDataSource(IExporter exporter) { }
	}

	/**
	 * Each call makes a new temporary directory, so files from different tests never clash.
	 */
	static File file(String name, String... lines) throws Exception {
		File f = new File(Files.createTempDirectory("imp").toFile(), name);
		Files.write(f.toPath(), Arrays.asList(lines));
		return f;
	}

	/**
	 * Restores System.out in finally, so a throwing run does not leave output redirected; the
	 * PrintStream autoflushes.
	 */
	static String captureOut(Runnable run) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			run.run();
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	public void consoleImportCountsReadAndImportedLines() throws Exception {
		File in = file("in.txt", "1 Apfel", "Kopf", "2 Birne");
		File log = new File(in.getParentFile(), "import.log");
		final DigitLines worker = new DigitLines();
		final ConsoleFileImporter importer = new ConsoleFileImporter(in.getPath(), log.getPath(), 0, worker);
		captureOut(new Runnable() { public void run() { importer.doTheImport(); } });
		assertEquals(Arrays.asList("1:1 Apfel", "3:2 Birne"), worker.lines);
		String logText = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(logText.contains("Gelesene Zeilen: 3"));
		// Allows one or two characters where the umlaut stands, so the match holds however "ä"
		// came out in the log.
		assertTrue(logText.matches("(?s).*Importierte Datens.{1,2}tze: 2.*"));
		assertTrue(logText.contains("Import beendet."));

		final ConsoleFileImporter missing = new ConsoleFileImporter(new File(in.getParentFile(), "fehlt.txt").getPath(), null, 0, worker);
		String out = captureOut(new Runnable() { public void run() { missing.doTheImport(); } });
		assertTrue(out, out.contains("fehlt.txt wurde nicht gefunden."));
		// Once for the successful import and once for the one whose file was missing.
		assertEquals(2, worker.sinkDismissed);
	}

	@Test
	public void consoleExportWritesTheWorkersLines() throws Exception {
		File out = new File(Files.createTempDirectory("exp").toFile(), "out.txt");
		final ConsoleFileExporter exporter = new ConsoleFileExporter(out.getPath(), null, 0, new ListLines("a;1", "b;2"));
		String console = captureOut(new Runnable() { public void run() { exporter.doTheExport(); } });
		assertEquals(Arrays.asList("a;1", "b;2"), Files.readAllLines(out.toPath()));
		assertTrue(console.contains("Geschriebene Zeilen: 2"));
	}

	/** approves the file chooser that the importer or exporter shows, after checking its filter */
	static void approveChooser(final File file) throws Exception {
		final Dialog dlg = SwingTestHelper.waitForDialog(null);
		SwingTestHelper.onEdt(new Callable<Object>() {
			public Object call() {
				JFileChooser chooser = SwingTestHelper.find(dlg, JFileChooser.class, 0);
				javax.swing.filechooser.FileFilter[] filters = chooser.getChoosableFileFilters();
				// The filter added by setSimpleFileFilter is the last choosable one.
				SimpleFileFilter filter = (SimpleFileFilter) filters[filters.length - 1];
				assertTrue(filter.accept(file));
				// Directories are accepted so the chooser can still navigate; the PNG check shows
				// other extensions are rejected.
				assertTrue(filter.accept(file.getParentFile()));
				assertFalse(filter.accept(new File("bild.png")));
				chooser.setFileFilter(filter);
				chooser.setSelectedFile(file);
				chooser.approveSelection();
				return null;
			}
		});
	}

	static String waitForTitle(JDialog dlg, String title) throws Exception {
		// Polls for up to 200 × 50 ms = 10 s; the assert after the loop then reports the actual
		// title if it never matched.
		for (int i = 0; i != 200 && !title.equals(dlg.getTitle()); i++) {
			Thread.sleep(50);
		}
		assertEquals(title, dlg.getTitle());
		return SwingTestHelper.find(dlg.getContentPane(), JTextArea.class, 0).getText();
	}

	@Test
	public void fileImporterProcessesTheChosenFile() throws Exception {
		File in = file("daten.csv", "1;x", "Kopf", "2;y");
		DigitLines worker = new DigitLines();
		final FileImporter importer = new FileImporter(null, "Import", true, in.getParent(), worker);
		importer.setSimpleFileFilter(new String[] { ".csv" }, "CSV-Dateien");
		// Started on the event thread, so this test thread stays free to find and approve the
		// chooser.
		SwingUtilities.invokeLater(() -> importer.doTheImport());
		approveChooser(in);
		String status = waitForTitle(importer, "Der Import wurde erfolgreich beendet.");
		assertTrue(status.contains("Importierte Datensätze: 2"));
		assertEquals(Arrays.asList("1:1;x", "3:2;y"), worker.lines);
		SwingTestHelper.click(SwingTestHelper.button(importer.getContentPane(), "Schließen"));
		// The close button hides the dialog.
		assertFalse(importer.isShowing());
	}

	@Test
	public void fileExporterWritesTheChosenFile() throws Exception {
		File out = new File(Files.createTempDirectory("exp").toFile(), "liste.csv");
		final FileExporter exporter = new FileExporter(null, "Export", true, "liste.csv", out.getParent(), new ListLines("x;1", "y;2", "z;3"));
		exporter.setSimpleFileFilter(new String[] { ".csv" }, "CSV-Dateien");
		SwingUtilities.invokeLater(() -> exporter.doTheExport());
		approveChooser(out);
		String status = waitForTitle(exporter, "Der Export wurde erfolgreich beendet.");
		assertTrue(status.contains("Geschriebene Zeilen: 3"));
		assertEquals(Arrays.asList("x;1", "y;2", "z;3"), Files.readAllLines(out.toPath()));
		SwingTestHelper.click(SwingTestHelper.button(exporter.getContentPane(), "Schließen"));
	}

	@Test
	public void multiFileImportReportsTheTotal() throws Exception {
		File first = file("a.txt", "1", "2");
		File second = file("b.txt", "Kopf", "3");
		DigitLines worker = new DigitLines();
		final JMultiFileImporter importer = new JMultiFileImporter(null, "Import", true, worker);
		// The file list is given up front, so no chooser is waited for.
		importer.setImporterFileList(new FileArrayImporterFileList(new File[] { first, second }));
		SwingUtilities.invokeLater(() -> importer.doTheImport());
		String status = waitForTitle(importer, "Der Import wurde erfolgreich beendet.");
		assertTrue(status.contains("Importierte Datensätze insgesamt: 3"));
		assertEquals(Arrays.asList("1:1", "2:2", "2:3"), worker.lines);
		SwingTestHelper.click(SwingTestHelper.button(importer.getContentPane(), "Schließen"));
	}

	/** the caller's timer task: counts its runs, or checks for a stop request */
	static class CountingTask extends TimerWorker {
		int runs;
		/**
		 * Starts true, so false can only come from a work() run that saw a stop request.
		 */
		boolean commenced = true;
		CountingTask(TimerCommunication comm) { super(comm); }
		protected void work() {
			runs++;
			commenced = shallWorkCommence();
		}
		public String preWork(IAsynchWorkerController controller) { return null; }
		public void postWork(IAsynchWorkerController controller) { }
	}

	@Test
	public void timerTaskRunsIsSkippedAndStops() throws Exception {
		final TimerCommunication comm = new TimerCommunication();
		final CountingTask task = new CountingTask(comm);
		Timer timer = new Timer(true);
		timer.schedule(task, 0);
		// Waits for up to 100 × 20 ms = 2 s for the single scheduled run.
		for (int i = 0; i != 100 && task.runs == 0; i++) {
			Thread.sleep(20);
		}
		timer.cancel();
		assertEquals(1, task.runs);
		assertFalse(comm.areOtherTimerTasksForbidden());

		comm.forbidOtherTimerTasks(true);
		// While other timer tasks are forbidden, run() skips work(), so runs stays 1.
		task.run();
		assertEquals(1, task.runs);
		comm.forbidOtherTimerTasks(false);

		// With a stop requested, run() still calls work(): shallWorkCommence returns false, the
		// cancel message is printed and the stop flag is cleared again.
		comm.stopCurrentWork();
		String out = captureOut(task);
		assertEquals(2, task.runs);
		assertFalse(task.commenced);
		assertTrue(out.contains("Abbruch auf Benutzerwunsch"));
		assertFalse(comm.shouldCurrentWorkStop());
	}

	@Test
	public void messageSinksCollectOrPrint() {
		StringBuilderMessageDigester digester = new StringBuilderMessageDigester();
		// Null until a message arrives; a null message is ignored and the rest are concatenated
		// without separators.
		assertNull(digester.getMessages());
		digester.showMessage("eins ");
		digester.showMessage(null);
		digester.showMessage("zwei");
		assertEquals("eins zwei", digester.getMessages());

		final ConsoleAsynchWorkerController console = new ConsoleAsynchWorkerController();
		String out = captureOut(new Runnable() {
			public void run() {
				// setProgress(50) prints a progress line with the percentage.
				new MessageDigesterConsole().setProgress(50);
				console.showMessage("Hallo");
			}
		});
		assertTrue(out.contains("Progess: 50%"));
		assertTrue(out.contains("Hallo"));

		NullAsynchronWorkerController controller = new NullAsynchronWorkerController();
		controller.stopCurrentWork();
		assertTrue(controller.shouldCurrentWorkStop());
		// Acknowledging the stop clears the stop flag and marks the work finished; reset clears
		// that finished mark.
		controller.harkenWorkHasStopped();
		assertFalse(controller.shouldCurrentWorkStop());
		assertTrue(controller.hasWorkFinished());
		controller.reset();
		assertFalse(controller.hasWorkFinished());
	}
}
