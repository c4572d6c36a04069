package PrideRen;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Emits an XmlStreamBase's rows to its step context. Values are written in blocks, and a row is
 * emitted after its block ends, with that block's values; in flat mode also with the values of
 * the blocks still open around it, so a nested row carries its parents' values.
 */
public class XmlRowOutput
{
	private final StepContext context;
	private String rowPath;
	private boolean flatMode;
	private boolean inRow;
	private final Hashtable<String,String> columns = new Hashtable<String,String>();
	private final Vector<Vector<String[]>> blocks = new Vector<Vector<String[]>>();
	private Vector<String[]> ended = new Vector<String[]>();

	public XmlRowOutput(StepContext context, String rowPath)
	{
		this.context = context;
		this.rowPath = rowPath;
	}

	public void setFlatMode(boolean flatMode) { this.flatMode = flatMode; }
	public boolean isInRow() { return inRow; }
	public void setInRow(boolean inRow) { this.inRow = inRow; }
	public String getRowPath() { return rowPath; }
	public void setRowPath(String rowPath) { this.rowPath = rowPath; }

	/**
	 * Every column written so far.
	 */
	public Hashtable<String,String> getColumns() { return columns; }

	public void beginBlock(String path)
	{
		blocks.add(new Vector<String[]>());
	}

	public void writeValue(String column, String value)
	{
		columns.put(column, "");
		blocks.lastElement().add(new String[] { column, value });
	}

	public void endBlock()
	{
		ended = blocks.remove(blocks.size() - 1);
	}

	public void emitRow()
	{
		if (flatMode)
			for (Vector<String[]> block : blocks)
				for (String[] v : block)
					context.setOutput(v[0], v[1]);
		for (String[] v : ended)
			context.setOutput(v[0], v[1]);
		context.emitRow();
		ended = new Vector<String[]>();
	}
}
