package cz.evlevel.wsagent.bscomm;

/**
 * Konstanty definující typy a navazující na sebe komunikátory.
 * V rámci signalizace zprávy se definují typy odesílané zprávy v prvním poli
 * odeslané stringové zprávy.
 *
 */
public interface InternalCommProtocol {

	public static final int SENDING_SUCCESS = 0;
	public static final int SENDING_ERROR = 1;
	public static final int SENDING_EXPIRED = 2;
	public static final int SENDING_DEV_BUSY = 3;

	public static final String TYPE_REFRESH = "R";
	public static final String TYPE_AGENT = "A";
	public static final String TYPE_MESSAGE = "M";

	/**
	 * String.split reads this as a regular expression, so its dot matches any single character,
	 * not only a literal dot.
	 */
	public static final String DIVIDER = ";.,WS,-;";

	public static final int TIME_WAITING = 300;
}
