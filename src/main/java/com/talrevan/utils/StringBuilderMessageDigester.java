package com.talrevan.utils;

/**
 * <p>
 * Titel: Dummy-Klasse
 * </p>
 * <p>
 * Beschreibung: dies dient um showMessages einfach in einem StringBuilder zu verpacken. zweckmäßig, um Ausgaben nicht auf
 * system.out rausschreiben zu müssen oder direkt zurück zu bekommen.
 * </p>
 * 
 */
public class StringBuilderMessageDigester implements IMessageDigester {

	/**
	 * strbuild. Wird erst bei der ersten Meldung angelegt
	 */
	private StringBuilder strbuild;

	/**
	 * Konstruktor.
	 */
	public StringBuilderMessageDigester() {

		super();

	}

	/**
	 * showMessage. Hängt die Meldung an den StringBuilder an
	 * 
	 * @param msg
	 * @see com.talrevan.utils.IMessageDigester#showMessage(java.lang.String)
	 */
	public void showMessage(String msg) {

		if (msg == null)
			return;

		if (strbuild == null)
			strbuild = new StringBuilder();

		strbuild.append(msg);

	}

	/**
	 * getMessages. Liefert die gesammelten Meldungen, oder null, wenn es keine gibt
	 * 
	 * @return String
	 */
	public String getMessages() {

		if (strbuild == null)
			return null;

		return strbuild.toString();

	}

	/**
	 * setStatusLine. Wird nicht verwendet, da nur Messages im StringBuilder gebunkert werden
	 * 
	 * @param line String
	 */
	public void setStatusLine(String line) {
	}

	/**
	 * setProgress. Wird nicht verwendet, da nur Messages im StringBuilder gebunkert werden
	 * 
	 * @param progressPercent int
	 * @see com.talrevan.utils.IMessageDigester#setProgress(int)
	 */
	public void setProgress(int progressPercent) {
	}

}
