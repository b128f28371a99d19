// Stand-in for the broker's push server: what another stub (the portal) calls to push to the app's push client, written from what PushMsgService reads.
package stubs.push;

/**
 * A user is the user_id of the 100/4 login, which the app sends as name= in its 100/8 status
 * report and in its 700/x price-alert requests. The push methods return the number of the user's
 * connections the frame was written to (0 when the user's app is not connected: nothing is kept).
 */
public interface PushSink {

	/**
	 * The app of this user sent its status report (100/8 name=user): it sends one after each push
	 * frame it receives. The report that answers the greeting of a new connection names that
	 * connection's user; if the user already had a connection, the older one is told "quitinfo".
	 */
	void online(String user);

	/** A saved alert was reached: price-alert dialog (DJTX_Dialog) with the stock name, the text and the code to trade. */
	int pushPriceAlert(String user, String codeex, String stockName, String text);

	/** A message was added to the user's message centre: message dialog (Msg_Dialog), msg as title, data as content. */
	int pushMessage(String user, int serino, String typename, String msg, String data);
}
