package PrideRen;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects rows into an XmlRowSet tree under rowCursor and writes them in batches. A batch is written
 * once batchSize rows have ended while the cursor is at the root.
 */
public class XmlFlatteningStream extends XmlStreamBase {
	/**
	 * 0 disables indexed columns. Negative allows any index. N > 0 allows indexes 0 to N-1.
	 */
	protected int elementLimit = 0;
	/**
	 * Indexed columns are only produced below this nesting level, so only at level 0 as set here.
	 */
	private int maxNestingLevel = 1;

	private boolean flattenEnabled = true;

	protected int batchSize = 100;

	// buffered values
	protected ValueBuffer valueBuffer = new ValueBuffer();
	protected StringBuilder buffer = new StringBuilder();
	private int[] openPositions = new int[64]; // handles 64 levels of nesting
	private int depth = -1; // should be index of top of stack in openPositions
	private boolean emitNewlines = true;

	// row construction
	protected XmlRowSet rowCursor = new XmlRowSet(true);
	private Hashtable<String, String> mapElements = new Hashtable<String, String>();
	protected int rowsSinceFlush = 0;

	public XmlFlatteningStream(StepContext context) throws SchemaException {
		super(context);
		output.setFlatMode(true);
	}

	@Override
	public void close()	throws SchemaException {
		// move to root row in order to flush all properly
		if (processFormData && output.isInRow()) {
			// Steps up to the root, so the forced flush writes the rows held in every set.
			while(rowCursor.getParent() != null) {
				rowCursor = rowCursor.getParent();
			}
		}
			

		// Forced flushing ignores both batchSize and the cursor position.
		flushRows(true); // flushing leftover rows
		rowCursor.unlock();

		super.close();
	}
	
	@Override
	public Hashtable<String,String> getColumns() throws SchemaException {
		return output.getColumns();
	}
	
	@Override
	public Hashtable<String,String> getMapElements() throws SchemaException {
		return mapElements;
	}
	
	
	public void setElementLimit(int elementLimit) {
		this.elementLimit = elementLimit;
	}

	public void setFlattenEnabled(boolean flattenEnabled) {
		this.flattenEnabled = flattenEnabled;
	}
	

	public void setEmitNewlines(boolean emitNewlines) {
		
		this.emitNewlines = emitNewlines;
		this.rowCursor.setNewlines(emitNewlines);
		this.valueBuffer.setNewlines(emitNewlines);
	}

	public void setBatchSize(int batchSize) { this.batchSize = batchSize;}
	
	@Override
	public void setElementMap(Hashtable elementMap) throws SchemaException {
		// Always throws; element maps are not supported by this stream.
		throw (new SchemaException("XmlStreamFlatten", "ElementMap is not available here.  Please use XmlStream, XmlStreamIndexed or XmlStreamAggregates"));
	}
	

	@Override
	public void startElement(String localName, String uri, String tagName, boolean isSelfClosing) {
		if (error != null)
			return;
		// For form data, each top-level element that starts outside a row opens a "/" child row
		// set.
		if (processFormData && !output.isInRow() && currentPath.length() == 0)
			rowCursor = rowCursor.addChild("/", "");
		super.startElement(localName, uri, tagName, isSelfClosing); // builds schema

		// short circuit
		if (!output.isInRow())
			return;

		try {
			// A path as long as the row path means this is the row element itself, so a new child
			// row set is opened.
			if (currentPath.length() == output.getRowPath().length()) // element at the row level starts a new row
			{
				rowCursor = rowCursor.addChild(currentPath.toString(), tagName);
			} else {
				rowCursor.addColumn(currentPath.toString(), tagName);
			}
			

			if(includeAttributes) {
				int len = attributeNames.getCount();
				for (int i = 0; i < len; i++) {
					rowCursor.addAttribute(attributeNames.getName(i), attributeNames.getValue(i));
				}
			}
		} catch (Exception e) {
			// Exceptions are stored in error instead of being thrown. Later callbacks return early
			// once it is set.
			error = e;
			return;
		}
	}

	@Override
	public void endElement(String localName, String uri, String tagName, boolean isSelfClosing) {
		if(error != null)
			return;
		try {
			if (output.isInRow()) {
				// Save element values (if any)
				rowCursor.setValue(currentPath.toString(), currentText.toString());
	
				// The value is saved before stepping up, so the row element's text lands in its
				// own set.
				if (currentPath.length() == output.getRowPath().length()) 
					rowCursor = rowCursor.getParent(); // back at the row level, move up to the parent row
			}
			super.endElement(localName, uri, tagName, isSelfClosing); // builds schema
		} catch(Exception e) {
			error = e;
		}
	}

	@Override
	protected void endRow() throws SchemaException {
		rowsSinceFlush++;
		flushRows(false); // flushes once a full batch has been collected at the root row
	}

	protected void flushRows(boolean forceFlush) throws SchemaException {
		// An unforced flush needs both batchSize ended rows and a cursor at the root. With
		// batchSize 100, a 100th row ending inside a nested set waits for a later endRow at the
		// root.
		if (!forceFlush && (rowsSinceFlush < batchSize || rowCursor.getParent() != null)) {
			return;
		}
		rowsSinceFlush = 0;

		Vector rowSets = rowCursor.getChildren();

		for (int r = 0; r < rowSets.size(); r++) {
			writeRowSet((XmlRowSet) rowSets.get(r));
		}

		// Cleared after writing so the same rows are not written in the next batch.
		rowCursor.clear();
	}
	
	// build rows, write to output
	protected void writeRowSet(XmlRowSet set) throws SchemaException {
		// Block order: attributes, child elements, accumulated non-streaming values, nested
		// sub-rows, then endBlock and one endRow. The index tracker starts empty for every set.
		output.beginBlock(set.getPath()); // set block
		Hashtable nodeTypes = set.getNodeTypes();
		Hashtable indexTracker = new Hashtable();
		Hashtable nonStreamingValues = new Hashtable();

		// add attributes
		writeAttributes(set.getPath(), set.getRootElement());

		// add children
		for (int index = 0; index < set.getElementCount(); index++) {
			writeElement(set.getChildElement(index), nodeTypes, indexTracker, nonStreamingValues, 0);
		}

		// add large values
		if (nonStreamingValues.size() > 0) {
			Enumeration en = nonStreamingValues.keys();
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				emitValue(key, ((StringBuilder) nonStreamingValues.get(key)).toString());
			}
		}

		// write sub-rows
		Vector subSets = set.getChildren();
		for (int r = 0; r < subSets.size(); r++) {
			writeRowSet((XmlRowSet) subSets.get(r));
		}

		// close block
		output.endBlock();
		super.endRow(); // we're done here. propagate this up
	}

	private void writeElement(XmlNode ele, Hashtable<String, Integer> nodeTypes,
			Hashtable<String, Integer> indexTracker, Hashtable<String, StringBuilder> nonStreamingValues, int level) throws SchemaException {
		writeElementNode(ele.getPath(), ele, nodeTypes, indexTracker, nonStreamingValues, level);
	}

	/**
	 * Types: 0 emits text and attributes. 1 recurses into children when flattening, else emits the
	 * text and records a map element. 2 accumulates per column. Any other type, including an
	 * unknown path, emits nothing.
	 */
	protected void writeElementNode(String path, XmlNode ele, Hashtable<String, Integer> nodeTypes,
			Hashtable<String, Integer> indexTracker, Hashtable<String, StringBuilder> nonStreamingValues, int level)
			throws SchemaException {
		String colname = path;
		int type = -1;
		if (nodeTypes.containsKey(ele.getPath())) {
			type = nodeTypes.get(ele.getPath()).intValue();
		}

		if (type == 0) // streaming
		{
			emitValue(colname, ele.getText());
			writeAttributes(colname, ele);
		}
		else if (type == 1) // intermediate
		{
			if (flattenEnabled) {
				writeAttributes(colname, ele);
				
				// write child/sub-elements
				Vector nodes = ele.getChildren();
				for (Object child : nodes) {
					XmlNode childNode = (XmlNode) child;
					String childColname = colname + "/" + childNode.getName();
					writeElementNode(childColname, childNode, nodeTypes, indexTracker, nonStreamingValues,
							level);
				}

			} else {
				mapElements.put(colname, "");
				emitValue(colname, ele.getText());
			}
		} else if (type == 2) // non-streaming
		{
			// store dynamic elements and flush at the end
			mapElements.put(colname, "");
			if (!nonStreamingValues.containsKey(colname)) {
				nonStreamingValues.put(colname, new StringBuilder());
			}
			StringBuilder elementsBuffer = nonStreamingValues.get(colname);

			// Values after the first are joined with CRLF when emitNewlines is set, e.g. "a" and
			// "b" become "a\r\nb".
			if (emitNewlines && elementsBuffer.length() > 0) // only make sure to
														// prepend a newline
														// after the 1st row
			{
				elementsBuffer.append("\r\n");
			}
			elementsBuffer.append(ele.getText());


			// do this within the scope of the if so we can keep tracking how many
			// elements we have
			if (hasElementLimit() && level < maxNestingLevel) {
				int index;
				if (!indexTracker.containsKey(colname)) {
					index = 0;
					indexTracker.put(colname, index);
				} else {
					index = indexTracker.get(colname).intValue() + 1;
					indexTracker.put(colname, index);
				}

				if (elementLimit < 0 || index < elementLimit) {
					// can interrogate more elements
					String idxColname = colname + "[" + index + "]";
					Vector nodes = ele.getChildren();

					if (nodes.size() == 0) {
						Vector eleVal = ele.getValues();
						// we're done with this node
						emitValue(idxColname, (String) eleVal.get(0)); // emit
																// value
						writeAttributes(idxColname, ele);
					} else {
						// we have sub-elements
						if (!flattenEnabled) {
							mapElements.put(idxColname, "");
							emitValue(idxColname, ele.getText());
						} else {
							writeAttributes(idxColname, ele);
							for (Object child : nodes) {
								XmlNode childNode = (XmlNode) child;
								String childColname = idxColname + "/" + childNode.getName();
								writeElementNode(childColname, childNode, nodeTypes, indexTracker,
										nonStreamingValues, level + 1);
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void closeOutput() throws SchemaException {
		// no stuff
	}

	@Override
	protected void openOutput(String location) throws SchemaException {
		// no stuff
	}

	@Override
	protected void processElement(String localName, String uri, String tagName, boolean isSelfClosing) throws SchemaException {
		// no stuff
	}

	protected void onValue(String columnName, String value) throws SchemaException {
	}

	protected void emitValue(String columnName, String value) throws SchemaException {
		output.writeValue(columnName, value);
	}

	protected void writeAttributes(String path, XmlNode ele) throws SchemaException {
		if (!includeAttributes)
			return;
		int count = ele.getAttributeNames().size();
		for (int i = 0; i < count; i++) {
			String attrName = path + "@" + (String) ele.getAttributeNames().get(i);
			String attrValue = (String) ele.getAttributeValues().get(i);
			emitValue(attrName, attrValue);
		}
	}

	/**
	 * Any non-zero limit, including a negative one, enables indexed columns.
	 */
	private boolean hasElementLimit() {
		return elementLimit != 0;
	}

	private boolean withinElementLimit(int level) {
		return elementLimit < 0 || level < elementLimit;
	}

	private void pushPath(String path) {
		depth++;
		openPositions[depth] = buffer.length();
		buffer.append(path);
	}

	private void popPath() {
		if (depth < 0)
			return;
		buffer.setLength(openPositions[depth]);
		depth--;
	}

}
