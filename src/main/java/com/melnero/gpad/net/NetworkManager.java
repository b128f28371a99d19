/*
 * Routes market and trade requests over either a socket handler or an HTTP RequestWorker and feeds
 * their replies back to the current screen. sendMarket and sendTrade pick the transport from
 * networkMode and the packet kind; blocking requests wait in the static marketPipes or tradePipes
 * lists while a loading indicator shows. Nothing here polls on its own: the caller drives progress
 * with pollAll, which pulls replies, and pollResults, which pulls transport errors and expires the
 * oldest blocking request. Market replies pass through processResponseExtras, the screen, the
 * login dialog, the trade handlers and handleStockInfo in that order. setScreen must run before
 * any send or poll, since nearly every path uses the screen.
 */
package com.melnero.gpad.net;

import android.widget.Button;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.MarketConstants;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.ctrl.QuoteRow;
import com.melnero.gpad.html.CardDocument;
import com.melnero.gpad.c.http.RequestWorker;
import com.melnero.gpad.socket.SocketHandler;
import com.melnero.gpad.socket.TradeSocketHandler;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.R;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.trade.common.BinaryReader;
import com.melnero.gpad.trade.common.Frame;
import com.melnero.gpad.trade.common.TradeItem;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.ArrayHolder;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.TextUtil;
import com.melnero.gpad.util.UrlNavigator;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.BrowserScreen;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.view.KlineScreen;
import com.melnero.gpad.view.LoginDialog;
import com.melnero.gpad.view.RecentStocksTablePresenter;

import java.util.ArrayList;
import java.util.Hashtable;
import android.view.View;

/**
 * Also serves as the ErrorCallback for trade failures; onError takes the non-blocking error path.
 */
public class NetworkManager implements ErrorCallback {
    /**
     * Blocking market packets still waiting for a reply; a reply removes its packet by serial,
     * wherever it sits in the list.
     */
    private static ArrayList marketPipes;
    /**
     * Blocking trade packets in send order; a reply is matched against the head only, so trade
     * replies must arrive in FIFO order to unblock.
     */
    private static ArrayList tradePipes;
    public static String lastMessage;
    public static String lastDetail;
    /**
     * Values 1 and 4 send market packets of kind 0 and trade packets of kind 2 over sockets; every
     * other mode or kind goes through HTTP.
     */
    public static int networkMode;
    public static long lastActivityTime;
    /**
     * Running byte total, added to by ResponseReader.readResponseBody for each chunk it reads.
     */
    public static int bytesReceived;
    public static int totalBytesRead;
    public static int retryCount;
    public static int pendingCount;
    public static String errorText;
    public static String stockInfoText;
    public static String stockInfoOld;
    private BaseActivity screen;
    /**
     * Repeating market packets keyed by the decimal string of the packet code; sendAutoRequest
     * looks them up with the screen id.
     */
    private Hashtable autoRequests;
    private RequestWorker httpHandler;
    private SocketHandler socketMarketHandler;
    private RequestWorker httpTradeHandler;
    private SocketHandler socketTradeHandler;
    /**
     * Source of market serials; see nextPipeIndex for the range it produces.
     */
    private byte pipeCounter;
    /**
     * Written into each heartbeat and required back in the reply; replies with another version are
     * ignored.
     */
    private int protocolVersion;

    /**
     * Shared error path: hides the loading view, may show a browser notice, then routes the error.
     * Only non-blocking errors on a ClientAreaActivity go to the trade manager; blocking errors,
     * or any error on another screen, go to the screen when it is an ErrorCallback. Failures while
     * routing are only printed.
     */
    private void handleException(final Exception ex, final boolean blocking) {
        try {
            this.screen.dismissLoading();
            Logger.log(this.toString(), "exception dissmiss dialog");
            Logger.log(this.toString(), "netError");
            this.handleNetworkError(ex);
            if (this.screen instanceof ClientAreaActivity && !blocking) {
                this.getAppContext().getTradeManager().handleException(ex);
            }
            else if (this.screen instanceof ErrorCallback) {
                ((ErrorCallback) this.screen).onError(ex);
            }
        }
        catch (Exception inner) {
            inner.printStackTrace();
        }
        finally {
            // Runs even when routing throws, so a KlineScreen is never left with its grid flag set
            // after an error.
            if (this.screen instanceof KlineScreen) {
                ((KlineScreen) this.screen).setGridFlag(false);
            }
        }
        // Outside the try, so an exception here propagates to the caller.
        this.screen.resetScroll();
    }

    /**
     * Linear search by serial, not just the head, because several blocking market requests may be
     * outstanding and replies can arrive in any order; an unknown serial is ignored.
     */
    private void unblockMarketPipe(final int n) {
        Logger.log("Unblock PipeIndex:", n);
        synchronized (NetworkManager.marketPipes) {
            if (!NetworkManager.marketPipes.isEmpty()) {
                int found = -1;
                for (int i = 0; i < NetworkManager.marketPipes.size(); ++i) {
                    if (((Packet) NetworkManager.marketPipes.get(i)).getSerial() == n) {
                        found = i;
                        break;
                    }
                }
                if (found != -1) {
                    Logger.log("done Unblock Market PipeIndex:", n);
                    NetworkManager.marketPipes.remove(found);
                    // The loading view stays up until the last blocking market request is
                    // answered.
                    if (NetworkManager.marketPipes.isEmpty()) {
                        this.screen.dismissLoading();
                    }
                }
            }
        }
    }

    /**
     * Handles side-channel fields carried on any market reply: bulletin, watch-list sync, notices,
     * redirects, quote rows, warnings and the heartbeat index table. Any exception is swallowed,
     * so a malformed field silently stops processing of the remaining fields of this response.
     */
    private void processResponseExtras(final Response response) {
        try {
            // bulletin
            final byte[] bulletinField = response.getField(2954);
            if (bulletinField != null) {
                final LittleEndianReader reader = new LittleEndianReader(bulletinField);
                reader.readUnsignedShort();
                final String bulletin = reader.readString();
                Logger.log("str:" + bulletin);
                final CardDocument cardDocument = new CardDocument(this.screen);
                cardDocument.parse(bulletin.getBytes());
                final String text = cardDocument.getText();
                final String title = cardDocument.getTitle();
                // The parsed bulletin text and title are stored in AppConfig.kLineType and
                // AppConfig.timeRange, and the quote list is refreshed to pick them up.
                AppConfig.kLineType = "" + text;
                AppConfig.timeRange = title;
                Logger.log("setting mBulletTitle:" + title);
                Logger.log("setting str:" + AppConfig.kLineType);
                this.screen.getQuoteList().refresh();
            }
            final TradeItem[] fundItems = response.getFundItems();
            if (fundItems != null) {
                int noticeType = 29;
                // Only the first fund item is examined. When its id is 1902 this block always
                // returns, so the notice, redirect, quote, warning and heartbeat fields of the
                // same response are not read.
                final TradeItem tradeItem = fundItems[0];
                if (tradeItem.getId() == 1902) {
                    final BinaryReader binaryReader = new BinaryReader(tradeItem.getData());
                    if (binaryReader.isValid()) {
                        // Session code 2 clears the stored watch list and refills it, 1 only
                        // switches the notice type to 28, and 0 merges codes in without clearing;
                        // any other code with valid data keeps type 29.
                        if (response.getSessionCode() == 2) {
                            noticeType = 28;
                            AppConfig.clearWatchStocks();
                            final String[] codes = binaryReader.readStrings();
                            for (int i = 0; i < codes.length; ++i) {
                                AppConfig.addWatchStock(codes[i]);
                            }
                            AppConfig.saveWatchStocks();
                        }
                        else if (response.getSessionCode() == 1) {
                            noticeType = 28;
                        }
                        else if (response.getSessionCode() == 0) {
                            final String[] codes = binaryReader.readStrings();
                            for (int j = 0; j < codes.length; ++j) {
                                AppConfig.addWatchStock(codes[j]);
                            }
                            AppConfig.saveWatchStocks();
                            // Session code 0 replays AppConfig.lastQuery with lastResult and
                            // returns before the sync notice, so this path shows nothing.
                            TradeSession.sendRequest(AppConfig.lastQuery, AppConfig.lastResult, 1);
                            return;
                        }
                    }
                    else {
                        noticeType = 29;
                    }
                    this.screen.showNotice(noticeType, null, this.screen.getString(R.string.syncResultMessage));
                    return;
                }
            }
            // Notice kinds 1 and 2 become notices 10 and 11; when this field is present,
            // redirects, quote rows, warnings and the heartbeat table are all skipped.
            final byte[] noticeField = response.getField(2907);
            if (noticeField != null) {
                final int noticeKind = new LittleEndianReader(noticeField).readByte();
                if (noticeKind == 1) {
                    this.screen.showNotice(10, null, null);
                }
                else if (noticeKind == 2) {
                    this.screen.showNotice(11, null, null);
                }
            }
            else {
                // redirect: resend the request
                if (response.getErrorCode() == 302 || response.getErrorCode() == 301) {
                    // Error codes 301 and 302 resend the response's message as a new blocking
                    // market packet for the current screen; the remaining fields of this response
                    // are still processed.
                    this.sendMarket(new Packet(response.getMessage(), response.getRequestType(), this.screen.getScreenId()), true);
                }
                final byte[] quoteField = response.getField(2207);
                if (quoteField != null) {
                    final LittleEndianReader reader = new LittleEndianReader(quoteField);
                    final int count = reader.readUnsignedShort();
                    // Replaces the shared QuoteRow.instance with one sized by the count; each
                    // record is read as a string, a byte and three ints, in that order, and stored
                    // at its position k.
                    QuoteRow.instance = new QuoteRow(count);
                    for (int k = 0; k < count; ++k) {
                        final String name = reader.readString();
                        final int kind = reader.readByte();
                        final int firstValue = reader.readInt();
                        final int secondValue = reader.readInt();
                        final int thirdValue = reader.readInt();
                        Logger.log(name + " " + kind + " " + firstValue + " " + secondValue + " " + thirdValue);
                        QuoteRow.instance.setData(name, kind, firstValue, secondValue, thirdValue, k);
                    }
                }
                final byte[] warningField = response.getField(2946);
                if (warningField != null && warningField.length > 0) {
                    final LittleEndianReader reader = new LittleEndianReader(warningField);
                    AppConfig.warningId = reader.readInt();
                    // The id is stored in AppConfig and persisted under WARNING_ID before the text
                    // is read, so a failure reading the text still leaves the id saved.
                    final PrefsStore prefsStore = new PrefsStore(this.screen);
                    prefsStore.putInt("WARNING_ID", AppConfig.warningId);
                    prefsStore.close();
                    String warningText = reader.readString();
                    if (warningText == null) {
                        warningText = "";
                    }
                    // A missing text becomes an empty string, so the notice gets a non-null
                    // message.
                    this.screen.showNotice(100, warningText, null);
                }
                else {
                    // heartbeat reply with the index quotes
                    final byte[] heartField = response.getField(2955);
                    // The index table is parsed only when no warning field was present and the
                    // reply carries serial 100, the fixed serial sendHeartbeat gives its request.
                    if (heartField != null && response.getSequence() == 100) {
                        final String[] headers = RecentStocksTablePresenter.headers;
                        final LittleEndianReader reader = new LittleEndianReader(heartField);
                        final int marketCode = reader.readUnsignedShort();
                        final int version = reader.readUnsignedShort();
                        // Replies are dropped unless the echoed market code and version equal what
                        // sendHeartbeat wrote, marketCodes[33] and protocolVersion.
                        if (marketCode != MarketConstants.marketCodes[33] || version != this.protocolVersion) {
                            return;
                        }
                        reader.readUnsignedShort();
                        final int count = reader.readUnsignedShort();
                        // Arrays are sized by the locally configured index list, not by the
                        // server's count, and rows are matched to that list by position.
                        final int length = AppConfig.defaultIndexCodes.length;
                        final String[][] table = new String[length][headers.length];
                        final long[][] values = new long[length][headers.length];
                        final String[] codes = new String[length];
                        final String[] names = new String[length];
                        final int[][] colors = new int[length][headers.length];
                        final String[][] summary = new String[length][4];
                        final int[] summaryColors = new int[length];
                        String code = null;
                        int row = 0;
                        while (row < count) {
                            // A code is read only after the previous one was consumed. A code that
                            // does not match the expected row is kept and compared with the next
                            // row. Example: local list A, B, C and server count 3 with A then C:
                            // row 0 takes A, row 1 reads C, mismatches B and gets placeholders,
                            // row 2 matches the held C and reads its fields.
                            if (code == null) {
                                code = reader.readString();
                            }
                            if (code.equals(AppConfig.defaultIndexCodes[row])) {
                                codes[row] = code;
                                table[row][0] = codes[row];
                                colors[row][0] = -25600;
                                table[row][1] = reader.readString();
                                summary[row][0] = table[row][1];
                                colors[row][1] = DrawableIds.idUpBw;
                                names[row] = table[row][1];
                                values[row][0] = 0L;
                                values[row][1] = 0L;
                                // The decimals byte sets how many decimal places every price in
                                // this row is formatted with.
                                final int decimals = reader.readByte();
                                reader.readByte();
                                final int basePrice = reader.readInt();
                                reader.readInt();
                                final int price = reader.readInt();
                                final int high = reader.readInt();
                                final int low = reader.readInt();
                                final int amount = reader.readInt();
                                reader.readUnsignedShort();
                                final int volume = reader.readInt();
                                final int twoDecimalValue = reader.readUnsignedShort();
                                final int countValue = reader.readUnsignedShort();
                                final int changeRate = reader.readShort();
                                final int trendValue = reader.readShort();
                                final int flag = reader.readByte();
                                final int firstCount = reader.readSignedInt();
                                final int secondCount = reader.readSignedInt();
                                table[row][2] = TextUtil.formatPrice(price, decimals);
                                summary[row][1] = table[row][2];
                                colors[row][2] = TextUtil.priceColor(price, basePrice);
                                // values keeps raw numbers beside the formatted strings; for price
                                // 1234 and base 1200, column 4 stores 1234 - 1200 = 34.
                                values[row][2] = price;
                                table[row][3] = TextUtil.formatPercent(price, basePrice);
                                // summary keeps four cells per row in the order name, price,
                                // change, and percent with a "%" suffix.
                                summary[row][3] = table[row][3] + "%";
                                colors[row][3] = colors[row][2];
                                values[row][3] = TextUtil.ratioValue(price, basePrice);
                                table[row][4] = TextUtil.formatDiff(price, basePrice, decimals);
                                summary[row][2] = table[row][4];
                                colors[row][4] = colors[row][2];
                                summaryColors[row] = colors[row][4];
                                values[row][4] = price - basePrice;
                                table[row][5] = TextUtil.formatPrice(basePrice, decimals);
                                colors[row][5] = -1;
                                values[row][5] = basePrice;
                                table[row][6] = UrlNavigator.formatAmount(TextUtil.toLong(volume));
                                colors[row][6] = -256;
                                values[row][6] = TextUtil.toLong(volume);
                                // amount is multiplied by 10000 before formatting, so a wire value
                                // of 5 is shown and stored as 50000.
                                table[row][7] = UrlNavigator.formatAmount(TextUtil.toLong(amount) * 10000L);
                                colors[row][7] = -16711681;
                                values[row][7] = TextUtil.toLong(amount) * 10000L;
                                table[row][8] = TextUtil.formatPrice(high, decimals);
                                colors[row][8] = TextUtil.priceColor(high, basePrice);
                                values[row][8] = high;
                                table[row][9] = TextUtil.formatPrice(low, decimals);
                                colors[row][9] = TextUtil.priceColor(low, basePrice);
                                values[row][9] = low;
                                table[row][10] = TextUtil.formatDelta(high - low, basePrice);
                                colors[row][10] = -1;
                                // The raw value is recovered by parsing the formatted text and
                                // scaling by 100, so it follows whatever rounding formatDelta
                                // applied.
                                values[row][10] = (long)(Util.parseDoubleSafe(table[row][10]) * 100.0);
                                table[row][11] = TextUtil.formatCount(changeRate);
                                // Shifting by 10000 and comparing against 10000 lets priceColor,
                                // which takes a value and a base, colour changeRate by its sign
                                // around zero.
                                colors[row][11] = TextUtil.priceColor(changeRate + 10000, 10000);
                                values[row][11] = changeRate;
                                table[row][12] = TextUtil.formatCount(countValue);
                                colors[row][12] = -256;
                                values[row][12] = countValue;
                                table[row][13] = TextUtil.formatPrice(twoDecimalValue, 2);
                                colors[row][13] = -1;
                                values[row][13] = twoDecimalValue;
                                table[row][14] = TextUtil.formatFloat(trendValue / 100.0f, 2);
                                colors[row][14] = TextUtil.trendColor(trendValue);
                                values[row][14] = trendValue;
                                table[row][15] = TextUtil.formatCount(firstCount);
                                colors[row][15] = -256;
                                values[row][15] = firstCount;
                                table[row][16] = TextUtil.formatCount(secondCount);
                                colors[row][16] = -1;
                                values[row][16] = secondCount;
                                if (flag == 1) {
                                    colors[row][0] = -1;
                                }
                                table[row][0] = codes[row];
                                colors[row][0] = -256;
                                values[row][0] = 0L;
                                code = null;
                            }
                            else {
                                // An unmatched row still shows the expected index code with "-" in
                                // every other text cell, so the table keeps the length of the
                                // configured list.
                                codes[row] = AppConfig.defaultIndexCodes[row];
                                table[row][0] = AppConfig.defaultIndexCodes[row];
                                colors[row][0] = -25600;
                                table[row][1] = "-";
                                colors[row][1] = this.screen.getResources().getColor(DrawableIds.idUpBw);
                                names[row] = table[row][1];
                                values[row][0] = 0L;
                                values[row][1] = 0L;
                                for (int col = 2; col < table[row].length; ++col) {
                                    table[row][col] = "-";
                                }
                                for (int col = 1; col < colors[row].length; ++col) {
                                    colors[row][col] = -1;
                                }
                            }
                            ++row;
                        }
                        // Only the summary strings and their colours leave this method, through
                        // ArrayHolder's static setters.
                        ArrayHolder.setTable(summary);
                        ArrayHolder.setIndexes(summaryColors);
                    }
                }
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Compares only the head of tradePipes with the reply's request type, so trade unblocking is
     * strictly in send order; a reply for any other slot leaves the queue untouched.
     */
    private void unblockTradeCommId(final int n) {
        Logger.log("Unblock CommId:", n);
        synchronized (NetworkManager.tradePipes) {
            if (!NetworkManager.tradePipes.isEmpty()) {
                final Packet packet = (Packet) NetworkManager.tradePipes.get(0);
                if (packet.getSlot() == n) {
                    Logger.log("done Unblock Trade CommId:", n);
                    NetworkManager.tradePipes.remove(0);
                    if (NetworkManager.tradePipes.isEmpty()) {
                        this.screen.dismissLoading();
                    }
                }
            }
        }
    }

    /**
     * A single expired head clears every blocking market request, closes the market socket and
     * stops the HTTP worker, then reports through the blocking error path.
     */
    private void handleMarketTimeout(final Packet packet) {
        this.screen.dismissLoading();
        NetworkManager.marketPipes.clear();
        Logger.log(this.toString(), "timeout dissmiss dialog");
        Logger.log("Network Block TimeOut", packet.getSlot() + "PipeIndex:" + packet.getSerial());
        this.closeMarketSocket();
        if (this.httpHandler != null) {
            this.httpHandler.stop();
        }
        // Reported as blocking, so a ClientAreaActivity's trade manager is bypassed and the
        // screen's own ErrorCallback gets it.
        this.handleBlockingError(new Exception("Network Block TimeOut"));
    }

    /**
     * processResponseExtras runs first so AppConfig, QuoteRow and ArrayHolder are updated before
     * the screen sees the response. Heartbeat replies (serial 100) are kept from the screen's
     * ResponseListener, and scroll is reset only for replies that are neither heartbeats nor carry
     * the heartbeat field.
     */
    private void dispatchResponse(final Response response) {
        this.processResponseExtras(response);
        if (this.screen instanceof ResponseListener && response.getSequence() != 100) {
            ((ResponseListener)this.screen).onResponse(response);
        }
        LoginDialog.handOn(this.screen, response);
        this.dispatchTradeResponse(response);
        this.handleStockInfo(response);
        if (response != null && response.getField(2955) == null && response.getSequence() != 100) {
            this.screen.resetScroll();
        }
        else {
            Logger.log("Base@@@", "completed hangqingHeart");
        }
    }

    /**
     * Clears all blocking trade requests and stops both trade transports, though only the socket
     * handler's reference is kept.
     */
    private void handleTradeTimeout(final Packet packet) {
        this.screen.dismissLoading();
        NetworkManager.tradePipes.clear();
        Logger.log(this.toString(), "timeout dissmiss dialog");
        Logger.log("Network Trade Block TimeOut CommID:", packet.getSlot());
        if (this.socketTradeHandler != null) {
            this.socketTradeHandler.cleanup();
        }
        if (this.httpTradeHandler != null) {
            this.httpTradeHandler.stop();
        }
        // The error carries the timed-out slot as its code and goes through onError, the
        // non-blocking path, so a ClientAreaActivity hands it to its trade manager.
        final ProtocolException ex = new ProtocolException();
        ex.setCode(packet.getSlot());
        Logger.log("request.getCommId()" + packet.getSlot());
        this.onError(ex);
    }

    /**
     * Responses with session code 111111, the value sendTradeHeartbeat uses, are not handed on;
     * screens other than ClientAreaActivity and InitScreen receive nothing.
     */
    private void dispatchTradeResponse(final Response response) {
        if (response.getSessionCode() != 111111) {
            if (this.screen instanceof ClientAreaActivity) {
                this.getAppContext().getTradeManager().handleResponse(response);
            }
            else if (this.screen instanceof InitScreen) {
                ((InitScreen)this.screen).onTradeResponse(response);
            }
        }
    }

    /**
     * Transport errors stop the failing trade transport and go through onError; then only the head
     * of tradePipes is checked for expiry, so at most one timeout is handled per call.
     */
    private void checkTradeResults() {
        if (this.socketTradeHandler != null) {
            final Exception pollError = this.socketTradeHandler.pollError();
            if (pollError != null) {
                this.socketTradeHandler.cleanup();
                this.onError(pollError);
            }
        }
        if (this.httpTradeHandler != null) {
            final Exception httpError = this.httpTradeHandler.pollError();
            if (httpError != null) {
                this.httpTradeHandler.stop();
                this.onError(httpError);
            }
        }
        synchronized (NetworkManager.tradePipes) {
            if (!NetworkManager.tradePipes.isEmpty() && ((Packet) NetworkManager.tradePipes.get(0)).isExpired()) {
                this.handleTradeTimeout((Packet) NetworkManager.tradePipes.get(0));
            }
        }
    }

    /**
     * Same pattern as checkTradeResults, but market errors and timeouts use the blocking error
     * path.
     */
    private void checkMarketResults() {
        if (this.socketMarketHandler != null) {
            final Exception pollError = this.socketMarketHandler.pollError();
            if (pollError != null) {
                this.closeMarketSocket();
                this.handleBlockingError(pollError);
            }
        }
        if (this.httpHandler != null) {
            final Exception httpError = this.httpHandler.pollError();
            if (httpError != null) {
                this.httpHandler.stop();
                this.handleBlockingError(httpError);
            }
        }
        synchronized (NetworkManager.marketPipes) {
            if (!NetworkManager.marketPipes.isEmpty() && ((Packet) NetworkManager.marketPipes.get(0)).isExpired()) {
                this.handleMarketTimeout((Packet) NetworkManager.marketPipes.get(0));
            }
        }
    }

    /**
     * Returns null when no screen has been set.
     */
    private TradeApplication getAppContext() {
        TradeApplication tradeApplication;
        if (this.screen != null) {
            tradeApplication = (TradeApplication)this.screen.getApplication();
        }
        else {
            tradeApplication = null;
        }
        return tradeApplication;
    }

    private void closeMarketSocket() {
        if (this.socketMarketHandler != null) {
            this.socketMarketHandler.cleanup();
            this.socketMarketHandler = null;
        }
    }

    /**
     * Each call takes at most one reply from each transport; a reply is dispatched before its
     * serial is unblocked, so the loading view stays up while the screen handles it.
     */
    private void collectMarketResponses() {
        if (this.socketMarketHandler != null) {
            final Response pollResponse = this.socketMarketHandler.pollResponse();
            if (pollResponse != null) {
                this.dispatchResponse(pollResponse);
                this.unblockMarketPipe(pollResponse.getSequence());
            }
        }
        if (this.httpHandler != null) {
            final Response httpResponse = this.httpHandler.pollResponse();
            if (httpResponse != null) {
                this.dispatchResponse(httpResponse);
                this.unblockMarketPipe(httpResponse.getSequence());
            }
        }
    }

    /**
     * Trade replies skip processResponseExtras and the screen's listener; they go only to the
     * trade handlers and then unblock by request type.
     */
    private void collectTradeResponses() {
        if (this.socketTradeHandler != null) {
            final Response pollResponse = this.socketTradeHandler.pollResponse();
            if (pollResponse != null) {
                this.dispatchTradeResponse(pollResponse);
                this.unblockTradeCommId(pollResponse.getRequestType());
            }
        }
        if (this.httpTradeHandler != null) {
            final Response httpResponse = this.httpTradeHandler.pollResponse();
            // HTTP replies with protocol id 111111 are neither dispatched nor unblocked; socket
            // replies have no such check here.
            if (httpResponse != null && httpResponse.getProtocolId() != 111111) {
                this.dispatchTradeResponse(httpResponse);
                this.unblockTradeCommId(httpResponse.getRequestType());
            }
        }
    }

    // wraps back to 0 on byte overflow
    private byte nextPipeIndex() {
        ++this.pipeCounter;
        // Example: 127 + 1 overflows to -128, which is reset to 0, so serials run 1 to 127 then 0
        // upward, skipping 100.
        if (this.pipeCounter < 0) {
            this.pipeCounter = 0;
        }
        if (this.pipeCounter == 100) { // 100 is the heartbeat's serial (sendHeartbeat): its replies are not handed to the screen
            ++this.pipeCounter;
        }
        return this.pipeCounter;
    }

    /**
     * Error and timeout pass, market first; pollAll is the separate reply pass.
     */
    public void pollResults() {
        this.checkMarketResults();
        this.checkTradeResults();
    }

    public void removeAutoRequestById(final int n) {
        this.autoRequests.remove("" + n);
    }

    public void setScreen(final BaseActivity screen) {
        this.screen = screen;
        Logger.log("Network", "now screen = " + screen.toString());
    }

    /**
     * Stored under the packet's code, which sendAutoRequest expects to equal a screen id; a second
     * packet with the same code replaces the first.
     */
    public void setAutoRequest(final Packet packet) {
        if (packet != null) {
            Logger.log("SET_AUTO_REQUESTID", packet.getCode());
            this.autoRequests.put("" + packet.getCode(), packet);
        }
    }

    /**
     * When b is true the packet is queued in tradePipes with a fresh expiry before it is sent, so
     * a quick reply can find it as the head.
     */
    public void sendTrade(final Packet packet, final int commId, final boolean b) {
        if (b) {
            this.screen.showLoading();
            packet.resetExpiry();
            synchronized (NetworkManager.tradePipes) {
                final int slot = packet.getSlot();
                Logger.log("Blocking Protocol:", slot);
                NetworkManager.tradePipes.add(packet);
                if (NetworkManager.tradePipes.size() == 1) {
                    this.screen.showLoading();
                }
            }
        }
        // Only packets of kind 2 in networkMode 1 or 4 use the trade socket; all others go through
        // a lazily created HTTP worker.
        if ((networkMode != 1 && networkMode != 4) || packet.getKind() != 2) {
            if (this.httpTradeHandler == null) {
                this.httpTradeHandler = new RequestWorker();
            }
            Logger.log("Base@@@", "httpHandlerTrade send");
            this.httpTradeHandler.addRequest(packet, commId);
        }
        else {
            // A new TradeSocketHandler is created and connected only when none exists or the
            // current one is neither connected nor connecting; a connecting socket is reused.
            if (this.socketTradeHandler == null || (!this.socketTradeHandler.isConnected() && !this.socketTradeHandler.isConnecting())) {
                Logger.log("Base@@@", "socketHandlerTrade new and connect");
                this.socketTradeHandler = new TradeSocketHandler();
                this.socketTradeHandler.connect();
                Logger.log("TradeConn", "Socket init");
            }
            Logger.log("Base@@@", "socketHandlerTrade sendData");
            this.socketTradeHandler.sendPacket(packet, commId);
        }
    }

    /**
     * Plain alias for sendMarket.
     */
    public void send(final Packet packet, final boolean b) {
        this.sendMarket(packet, b);
    }

    /** Quote screens ask for a delay after a reply; requests here go out at once, so it changes nothing. */
    public void setTimeout(final int millis) {
    }

    /**
     * When b is true the packet is recorded in marketPipes with a fresh expiry, and pollResults
     * treats it as timed out once expired. The serial is assigned after the packet is handed to
     * the transport, on the same packet object.
     */
    public void sendMarket(final Packet packet, final boolean b) {
        // Only packets of kind 0 in networkMode 1 or 4 use the market socket; all others go
        // through a lazily created HTTP worker.
        if ((networkMode != 1 && networkMode != 4) || packet.getKind() != 0) {
            if (this.httpHandler == null) {
                this.httpHandler = new RequestWorker();
            }
            Logger.log("Base@@@", "httpHandlerMarket send");
            this.httpHandler.addRequest(packet);
        }
        else {
            if (this.socketMarketHandler == null || (!this.socketMarketHandler.isConnected() && !this.socketMarketHandler.isConnecting())) {
                Logger.log("Base@@@", "socketHandler new and connect");
                this.socketMarketHandler = new SocketHandler();
                this.socketMarketHandler.connect();
            }
            Logger.log("Base@@@", "socketHandler sendData");
            this.socketMarketHandler.addPacket(packet);
        }
        // A serial of -1 means none was set; fixed serials such as 100 for the heartbeat and 200
        // for auto requests are kept.
        if (packet.getSerial() == -1) {
            packet.setSerial(this.nextPipeIndex());
        }
        final int serial = packet.getSerial();
        Logger.log("Send PipeIndex:", serial);
        if (b) {
            this.screen.showLoading();
            packet.resetExpiry();
            synchronized (NetworkManager.marketPipes) {
                final int blockedSerial = packet.getSerial();
                Logger.log("Blocking PipeIndex:", blockedSerial);
                NetworkManager.marketPipes.add(packet);
            }
        }
    }

    /**
     * Tracks the server's tip index and text from field 2600, skipped while the screen is paused.
     * An index equal to the current one is ignored. While no tip is current (index 0), an index
     * already recorded as the default is ignored too. Example: tipIndex 0, defaultTipIndex 0,
     * incoming 5 makes 5 both the default and the current tip.
     */
    public void handleStockInfo(final Response response) {
        final byte[] field = response.getField(2600);
        if (field != null && field.length > 0 && !this.screen.isPaused()) {
            final LittleEndianReader reader = new LittleEndianReader(field);
            final int index = reader.readInt();
            final String reason = UrlNavigator.removeCarriageReturns(reader.readString());
            Logger.log("Globe.StockInfo_Index", AppConfig.tipIndex);
            Logger.log("Globe.StockInfo_OldIStr", AppConfig.defaultTip);
            if (AppConfig.tipIndex != index) {
                if (AppConfig.tipIndex == 0) {
                    if (AppConfig.defaultTipIndex != index) {
                        AppConfig.defaultTipIndex = index;
                        AppConfig.defaultTip = reason;
                    }
                    else {
                        return;
                    }
                }
                AppConfig.tipIndex = index;
                Logger.log("Globe.StockInfo_Index_done", AppConfig.tipIndex);
                AppConfig.currentTip = reason;
                // With the tip dialog open, its text is updated in place and the info button is
                // hidden when the new index is 0; otherwise a non-zero tip pops the announcement,
                // unless infoAutoShow is non-zero or the screen is a ClientAreaActivity.
                if (AppConfig.tipDialogShown) {
                    if (AppConfig.tipIndex == 0) {
                        ((Button)this.screen.getInfoView().findViewById(R.id.infoButton)).setVisibility(View.INVISIBLE);
                    }
                    this.screen.infoText.setText(AppConfig.currentTip);
                }
                else if (AppConfig.tipIndex != 0 && AppConfig.infoAutoShow == 0 && !(this.screen instanceof ClientAreaActivity)) {
                    this.screen.showAnnouncement();
                }
            }
        }
    }

    @Override
    public void onError(final Exception ex) {
        this.handleException(ex, false);
    }

    public void sendTradeHeartbeat() {
        Logger.log("send Trade Heartbeat");
        final Frame frame = new Frame(BinaryReader.encodeString(""));
        // Non-blocking, so it never shows the loading view; the 111111 value is the one
        // dispatchTradeResponse and collectTradeResponses filter out.
        this.sendTrade(new Packet(new Frame[] { frame }, 21000, 111111), 111111, false);
    }

    public void removeAutoRequest(final Packet packet) {
        if (packet != null) {
            this.autoRequests.remove("" + packet.getCode());
        }
    }

    /**
     * Only a BrowserScreen gets notice 1, and only for exceptions without a message.
     */
    public void handleNetworkError(final Exception ex) {
        if (ex.getMessage() == null && this.screen instanceof BrowserScreen) {
            this.screen.showNotice(1, null, null);
        }
    }

    /**
     * Requests the index quotes for AppConfig.defaultIndexCodes; processResponseExtras accepts the
     * reply only if it echoes this market code and protocolVersion.
     */
    public void sendHeartbeat() {
        Logger.log("send Heart");
        final RequestBuilder requestBuilder = new RequestBuilder(2955);
        requestBuilder.writeShort(MarketConstants.marketCodes[33]);
        requestBuilder.writeShort(this.protocolVersion);
        requestBuilder.writeStringArray(AppConfig.defaultIndexCodes);
        final Packet packet = new Packet(requestBuilder, this.screen.getScreenId());
        // Serial 100 is reserved: nextPipeIndex skips it, and replies with it are kept from the
        // screen's listener and from scroll reset.
        packet.setSerial(100);
        this.sendMarket(packet, false);
        requestBuilder.close();
    }

    /**
     * Blocking error entry point, used for market errors and timeouts.
     */
    public void handleBlockingError(final Exception ex) {
        this.handleException(ex, true);
    }

    public void sendStockInfoRequest() {
        final RequestBuilder requestBuilder = new RequestBuilder(2600);
        requestBuilder.writeString("");
        requestBuilder.writeShort(0);
        // Sends the current tipIndex so the reply handled by handleStockInfo can be compared
        // against it.
        requestBuilder.writeInt(AppConfig.tipIndex);
        this.sendMarket(new Packet(requestBuilder, this.screen.getScreenId()), false);
        requestBuilder.close();
    }

    /**
     * Resends the stored packet registered for the current screen id with fixed serial 200, which
     * nextPipeIndex (0 to 127) cannot produce. With no entry, setSerial on null throws, the catch
     * prints it and nothing is sent.
     */
    public void sendAutoRequest() {
        Logger.log("Base@@@", "auto send");
        Packet packet = null;
        try {
            packet = (Packet) this.autoRequests.get("" + this.screen.getScreenId());
            packet.setSerial(200);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (packet != null) {
            Logger.log("AUTO_SEND_SCREEN_ID", packet.getCode());
            this.sendMarket(packet, false);
        }
    }

    /**
     * Closes and drops both market transports, so the next sendMarket creates new ones.
     */
    public void stopMarket() {
        this.closeMarketSocket();
        if (this.httpHandler != null) {
            this.httpHandler.stop();
            this.httpHandler = null;
        }
    }

    /**
     * Drops only the trade socket; the trade HTTP worker is kept.
     */
    public void stopTrade() {
        if (this.socketTradeHandler != null) {
            this.socketTradeHandler.cleanup();
            this.socketTradeHandler = null;
        }
    }

    /**
     * Reply pass, market first; call alongside pollResults to also catch errors and timeouts.
     */
    public void pollAll() {
        this.collectMarketResponses();
        this.collectTradeResponses();
    }

    static {
        // The pipe lists are static and shared by every instance; marketPipes and tradePipes are
        // also the locks for their own access.
        NetworkManager.marketPipes = new ArrayList();
        NetworkManager.tradePipes = new ArrayList();
        NetworkManager.lastMessage = "";
        NetworkManager.lastDetail = "";
        NetworkManager.networkMode = 0;
        NetworkManager.lastActivityTime = 0L;
        NetworkManager.bytesReceived = 0;
        NetworkManager.retryCount = 0;
        NetworkManager.errorText = null;
        NetworkManager.stockInfoText = "";
        NetworkManager.stockInfoOld = "";
    }

    public NetworkManager() {
        this.autoRequests = new Hashtable();
        this.httpHandler = null;
        this.socketMarketHandler = null;
        this.httpTradeHandler = null;
        this.socketTradeHandler = null;
        this.pipeCounter = 0;
        // Heartbeat protocol version; it must match the version echoed in heartbeat replies or
        // they are ignored.
        this.protocolVersion = 505;
    }
}
