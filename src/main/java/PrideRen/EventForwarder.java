package PrideRen;

/**
 * Adapts TransferEvents to a TransferListener. When the listener is null, every event is dropped.
 */
class EventForwarder implements TransferEvents {

    private TransferListener listener;

    public EventForwarder(TransferListener listener) {
        this.listener = listener;
    }

    public void onRowWritten(String string, String string1, String string2, String string3, String string4, long l, int i) {
        if(listener != null) {
            // The int becomes true only when it equals 1. Only the second and fourth strings are
            // passed on, and the last listener argument is always empty.
            listener.onRowWritten(string1, i == 1, l, string3, "");
        }
    }

    /**
     * The detailed row, message, progress and batch events are not forwarded.
     */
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
    public void onRowsDeleted(int i) {
        if(listener != null) listener.onRowsDeleted(i);
    }

    @Override
    public void onError(int i, String s) {
        if(listener != null) listener.onError(i, s);
    }

    @Override
    public void onWarning(int i) {
        if(listener != null) listener.onWarning(i);
    }

    @Override
    public void onInfo(String string) {
        if(listener != null) listener.onInfo(string);
    }

    @Override
    public void onDataChunk(byte[] bytes, String string, String string1, String string2, boolean[] booleans) {
        if(listener != null) listener.onDataChunk(bytes, string, string1, string2, booleans);
    }

    @Override
    public void onBinaryChunk(int i, long l, int i1, byte[] bytes) {
        if(listener != null) listener.onBinaryChunk(i, l, i1, bytes);
    }
}
