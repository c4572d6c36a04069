/*
 * Adapts transfer events to a TransferListener. Row writes, deletions, errors, warnings, info
 * lines and data and binary chunks are passed on, while detailed row writes, messages, progress
 * and batch-done events are dropped. Every forwarding method checks for a null listener first, so
 * a forwarder built with null discards everything.
 */
package PrideRen;

class EventForwarder implements TransferEvents {

    private TransferListener listener;

    public EventForwarder(TransferListener listener) {
        this.listener = listener;
    }

    public void onRowWritten(String string, String string1, String string2, String string3, String string4, long l, int i) {
        if(listener != null) {
            // Only the second and fourth strings and the long are kept. The int becomes a flag
            // that is true only when it equals 1, and the last listener argument is always empty.
            listener.onRowWritten(string1, i == 1, l, string3, "");
        }
    }

    @Override
    public void onRowWrittenDetailed(String string, String string1, String string2, String string3, String string4, long l, int i, String s) {

    }

    @Override
    public void onMessage(String string, String string1, String string2, String string3) {

    }

    @Override
    public void onProgress(String string, String string1, String string2, String string3, String string4, long l) {
        
    }

    @Override
    public void onBatchDone(int i, int i1, boolean[] booleans) {

    }

    @Override
    public void onRowsDeleted(int progress) {
        if(listener != null) listener.onRowsDeleted(progress);
    }

    @Override
    public void onError(int replyCode, String replyText) {
        if(listener != null) listener.onError(replyCode, replyText);
    }

    @Override
    public void onWarning(int status) {
        if(listener != null) listener.onWarning(status);
    }

    @Override
    public void onInfo(String line) {
        if(listener != null) listener.onInfo(line);
    }

    @Override
    public void onDataChunk(byte[] listing, String line, String user, String directory, boolean[] isDirectory) {
        if(listener != null) listener.onDataChunk(listing, line, user, directory, isDirectory);
    }

    @Override
    public void onBinaryChunk(int dataType, long position, int size, byte[] data) {
        if(listener != null) listener.onBinaryChunk(dataType, position, size, data);
    }
}
