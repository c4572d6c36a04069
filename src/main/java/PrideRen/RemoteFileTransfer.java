/*
 * open must come first. It parses the option string, builds the client from the schema and those
 * options, and sets the remote file from the "remotefile" entry. It then registers this object as
 * the client's listener and initializes the client. After that, each RemoteFile method forwards to
 * the client. Without a client, the methods return null, 0 or false, or do nothing. close
 * disconnects and releases the client and drops it, so later calls fall back to those defaults.
 * Each TransferListener event from the client is relayed to the listener given to open.
 */
package PrideRen;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Adapts RemoteFileClient to RemoteFile and forwards the client's events to the callback given
 * to open.
 */
public class RemoteFileTransfer implements
		RemoteFile, TransferListener {

	/**
	 * Null before open and again after close; most methods test for it.
	 */
	private RemoteFileClient transfer = null;
	private TransferListener listener = null;

	public void open(String options,
			ColumnInfo schema,
			TransferListener listener)
			throws SchemaException {

		// The listener is stored before the client is built, so events raised while the client
		// initializes are already relayed.
		this.listener = listener;

		// Option keys are read from this table, as "remotefile" is below.
		Hashtable parameters = OptionParser
				.parse(options);

		transfer = new RemoteFileClient(
				schema, parameters);

		transfer.setRemoteFile((String) parameters
				.get("remotefile"));

		// The client reports to this object, which relays each event onward.
		transfer.setListener(this);

		transfer.initialize(0);
	}

	@Override
	public void abort() {
		if (transfer != null)
			transfer.abort();
	}

	@Override
	public void close() {
		// A second close finds no client and does nothing.
		if (transfer != null) {
			// The connection is closed before the client's resources are released.
			transfer.disconnect();
			transfer.release();

			transfer = null;
		}
	}

	@Override
	public long getSize() {
		if (transfer != null)
			return transfer.getSize();
		return 0;
	}

	@Override
	public String getEntryName(
			int directoryID) {

		if (transfer != null)
			return transfer.getEntryName(
					directoryID);

		return null;
	}

	@Override
	public boolean hasEntry(
			int directoryID) {

		if (transfer != null)
			return transfer.hasEntry(
					directoryID);

		return false;
	}

	@Override
	public String getRemotePath() {

		if (transfer != null)
			return transfer.getRemoteFile();

		return null;
	}

	@Override
	public void setRemotePath(
			String remotePath) {

		if (transfer != null)
			transfer.setRemoteFile(remotePath);
	}

	@Override
	public String getLocalPath() {

		if (transfer != null)
			return transfer.getLocalFile();

		return null;
	}

	@Override
	public void setLocalPath(
			String localPath) {

		if (transfer != null)
			transfer.setLocalFile(localPath);
	}

	@Override
	public boolean isComplete() {
		if (transfer != null)
			return transfer.isComplete();
		return false;
	}

	@Override
	public void setBinaryMode(
			boolean binary) {

		// Without a client the mode choice is dropped, not kept for later.
		if (transfer != null) {

			if (binary)
				transfer.useBinaryMode();
			else
				transfer.useTextMode();
		}
	}

	@Override
	public void setInputStream(
			InputStream input) {

		if (transfer != null)
			transfer.setInputStream(input);
	}

	@Override
	public void setOutputStream(
			OutputStream output) {

		if (transfer != null)
			transfer.setOutputStream(output);
	}

	@Override
	public void pause() {
		if (transfer != null)
			transfer.pause();
	}

	@Override
	public void setHost(String host) {
	}

	@Override
	public void setUserName(String userName) {

		transfer.setUserName(userName);
	}

	@Override
	public void setPassword(String password) {

		transfer.setPassword(password);
	}

	@Override
	public void onMessage(String status,
			int percentage,
			String operation) {

		// Each relay drops the event when open was given a null listener.
		if (listener != null)
			listener.onMessage(status, percentage,
					operation);
	}

	@Override
	public void onFileInfo(String fileName,
			String filePath,
			boolean isDirectory,
			long fileSize,
			String creationDate) {
		if (listener != null)
			listener.onFileInfo(fileName, filePath,
					isDirectory,
					fileSize,
					creationDate);
	}

	@Override
	public void onProgress(int progress) {

		if (listener != null)
			listener.onProgress(progress);
	}

	@Override
	public void onReplyCode(
			int replyCode,
			String replyText) {
		if (listener != null)
			listener.onReplyCode(replyCode,
					replyText);
	}

	@Override
	public void onReplyText(
			int replyCode,
			String replyText) {

		if (listener != null)
			listener.onReplyText(replyCode,
					replyText);
	}

	@Override
	public void onListing(byte[] listing,
			String line,
			String user,
			String directory,
			boolean[] isDirectory) {

		if (listener != null)
			listener.onListing(listing, line, user,
					directory,
					isDirectory);
	}

	@Override
	public void onLine(String line) {

		if (listener != null)
			listener.onLine(line);
	}

	@Override
	public void onStatus(int status) {

		if (listener != null)
			listener.onStatus(status);
	}

	@Override
	public void onData(int dataType,
			long position,
			int size,
			byte[] data) {
		if (listener != null)
			listener
					.onData(dataType, position,
							size, data);
	}
}
