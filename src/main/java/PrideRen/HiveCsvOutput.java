/*
 * Prepares and runs CSV output for one step. It writes either straight to a path under the target
 * URI, or, when the job's UseTempFile property is set, to a timestamped file in a table folder.
 * execute works on a TempFileRegistry entry keyed by the job's current file key, creating it
 * through a BEGIN step when absent. It records the chosen path, size and temp flag on that entry,
 * and in temp mode may also write a Hive external-table DDL text file once per entry. Finally it
 * puts the output settings into stepInfo, runs the entry's stream step and emits row numbers from
 * the last result.
 */
package PrideRen;

public class HiveCsvOutput extends BaseStep implements StepInterface
{ 
    @Override
	public void execute(StepContext ctx) throws SchemaException 
    {
        // initialize is called before stepInfo or jobContext are read.
        initialize(ctx, true);
        CsvOutputMeta meta = CsvOutputMeta.create(stepInfo, stepInfo.get("table"));
        
        boolean useTempFile = FileUtil.toBoolean(jobContext.getProperty("UseTempFile"), false);

        String targetUri = stepInfo.get("uri");
        String extension = null;
        String tableName = stepInfo.get("table");

        // The table's extension is split off so it can be reapplied to the file path later. On
        // IOException the split stops where it failed, so extension stays null if getExtension
        // threw.
        try {
            if (tableName != null) {
                extension = FileUtil.getExtension(tableName);
                tableName = FileUtil.removeExtension(tableName);
            }
        }
        catch (java.io.IOException ex) {
        }

        String filePath = null;
        TempFileRegistry.TempFileInfo tempFileInfo = TempFileRegistry.get(jobContext.getCurrentFileKey());
        // A missing registry entry triggers a BEGIN step and then a second lookup. If that still
        // finds nothing, the step cannot proceed.
        if (tempFileInfo == null) {
            beginFile(ctx);
            tempFileInfo = TempFileRegistry.get(jobContext.getCurrentFileKey());
            if (tempFileInfo == null) {
                throw new SchemaException("", "Could not initialize the current file.");
            }
        }

        if (useTempFile) {
            filePath = buildTempFilePath(targetUri, tableName, tempFileInfo);
            // The DDL is written at most once per registry entry; ddlWritten guards repeat
            // calls for the same file.
            if (!tempFileInfo.ddlWritten) {
                writeHiveDdl(sqlStatement, stepInfo);
                tempFileInfo.ddlWritten = true;
            }
        }

        // Without a temp path, the table name is joined under the target's folder. With no table
        // name, the target URI itself becomes the file path.
        if (filePath == null) {
            if (tableName != null) {
                filePath = resolveOutputPath(targetUri, tableName);
            }
            else {
                filePath = targetUri;
            }
        }

        // A path with no extension gets the table's own extension if it had one, else .csv. For
        // example, a table named orders with no extension ends in orders.csv.
        if (FileUtil.isNullOrEmpty(FileUtil.getExtension(filePath))) {
            if (!FileUtil.isNullOrEmpty(extension)) {
                filePath += extension;
            }
            else {
                filePath += ".csv";
            }
        }
        
        // A size of -1 marks an entry not yet filled in. So path, size and temp flag are recorded
        // only on the first pass over an entry that is not ready, and later calls keep those
        // values.
        if (!tempFileInfo.ready && tempFileInfo.size == -1) {
            tempFileInfo.size = FileUtil.getFileSize(filePath);
            tempFileInfo.fileName = filePath;
            tempFileInfo.lastTemp = useTempFile;
        }

        stepInfo.set("OutputStreamURI", filePath);
        stepInfo.set("Delimiter", getDelimiter(meta));
        if (meta.hideRowNumber) {
            stepInfo.set("HideRowNumber", "true");
        }

        // Any failure converting to a local path falls back to the unconverted path.
        try {
            tempFileInfo.path = FileUtil.toLocalPath(filePath);
        }
        catch (Exception ex) {
            tempFileInfo.path = filePath;
        }

        // The result name is added only for direct output when meta asks for it; temp-file runs
        // never add it.
        if (!useTempFile && meta.addToResult) {
            tempFileInfo.stream.add(meta.getResultName());
        }

        // The entry's stream step runs with the stepInfo settings made above, and row numbers are
        // copied only after it returns.
        ctx.runStep(tempFileInfo.stream, stepInfo);
        copyRowNumbers(jobContext, stepContext);
    }

	/**
	 * Emits one row per LastResultInfo entry, copying its RowNumber. Any exception, including a
	 * missing result, is swallowed, so rows already emitted stay and the rest are skipped.
	 */
	public static void copyRowNumbers(JobContext jobContext, StepContext ctx)
	{
		try {
			ColumnInfo[] lastResult = jobContext.getResultStore().getRows().get("LastResultInfo");
			for (int i = 0; i < lastResult.length; i++) {
				ctx.setOutput("RowNumber", lastResult[i].get("RowNumber"));
				ctx.emitRow();
			}
		} 
		catch (Exception ex) {
		}
    }
    
    private void beginFile(StepContext ctx) throws SchemaException {
        // Runs only when the registry lacks the current key. The BEGIN verb is set on a fresh
        // parameter set filled from ctx's parameters.
        if (!TempFileRegistry.contains(jobContext.getCurrentFileKey())) {
            ColumnInfo info = ctx.newParameters();
            FileUtil.copySettings(ctx.getParameters(), info, false);
            info.set("Verb", "BEGIN");
            ctx.runStep(new TempFileRegistry(), info);
        }
    }

    private String buildTempFilePath(String targetUri, String tableName, TempFileRegistry.TempFileInfo tempFileInfo) throws SchemaException 
    {
        String parentFolder;
        // URI targets get a table folder under the system temp directory, while other targets use
        // the folder resolved from the target itself.
        if (UriChecker.isUri(targetUri)) {
            parentFolder = FileUtil.combinePath(createTempDataFolder(), tableName);
        }
        else {
            parentFolder = resolveOutputPath(targetUri, tableName);
        }

        if (!FileUtil.exists(parentFolder)) {
            FileUtil.createFolder(parentFolder);
        }

        // The file name is the entry formatter's output for timestampPattern, then an underscore,
        // then the entry's suffix.
        String timestamp = tempFileInfo.formatter.format(timestampPattern);
        return FileUtil.combinePath(parentFolder, timestamp + "_" + tempFileInfo.suffix);
    }

    private String resolveOutputPath(String targetUri, String tableName)
    {
        String outputPath = null;
        // A target that is not a directory contributes its parent directory, so /data/out.csv with
        // table orders gives /data/orders. If that parent is null, the target itself is used.
        if (!FileUtil.isDirectory(targetUri)) {
            outputPath = FileUtil.getDirectory(targetUri);
        }

        return FileUtil.combinePath(outputPath != null ? outputPath : targetUri, tableName);
    }

    private String createTempDataFolder()
    {
        java.io.File temp = null;
        String tempFolder;
        try {
            // The system temp directory is found by creating and deleting a throwaway temp file,
            // falling back to the current directory on failure. Folder creation errors are
            // ignored, so the returned path may not exist.
            temp = java.io.File.createTempFile("pref", ".tmp");
            tempFolder = FileUtil.getDirectory(temp.getAbsolutePath());
            temp.delete();
        }
        catch (java.io.IOException ex) {
            tempFolder = ".";
        }

        String dataFolder = FileUtil.combinePath(tempFolder, "Globex/");
        try {
            FileUtil.createFolder(dataFolder);
        }
        catch (Exception ex) {
        }
        return dataFolder;
    }

    private void writeHiveDdl(SqlStatement stm, ColumnInfo stepInfo) throws SchemaException
    {
        // DDL generation is off unless GenerateHiveDDL is set, and a value that is not a folder is
        // an error rather than being skipped.
        String targetFolder = FileUtil.defaultIfEmpty(stepInfo.get("GenerateHiveDDL"), null);
        if (FileUtil.isNullOrEmpty(targetFolder)) {
            return;
        }

        if (!FileUtil.isDirectory(targetFolder)) {
            throw ErrorFactory.create("GenDDL", "GenerateHiveDDL must target a folder.", new Object[0]);
        }
        
        String tableName = stm.getTable().getName();
        String locationPath = this.basePath;
        if (!locationPath.endsWith("/")) {
            locationPath += "/";
        }
        locationPath += tableName;

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE EXTERNAL TABLE IF NOT EXISTS `");
        sb.append(tableName);
        sb.append("` (\r\n");
        boolean first = true;
        // Every column is declared as string regardless of its type, with columns separated by a
        // comma and a CRLF line break.
        for (Column col : stm.getTable().getColumns()) {
            if (!first) {
                sb.append(",\r\n");
            }
            first = false;
            sb.append("`").append(col.getName()).append("` ");
            sb.append("string");
        }
        sb.append(")\r\n");
        sb.append("ROW FORMAT SERDE 'org.apache.hadoop.hive.serde2.OpenCSVSerde'\r\n");
        sb.append("WITH SERDEPROPERTIES (\r\n");
        // The separator comes from this step's delimiter field, and the quote character is a
        // double quote escaped inside the DDL string.
        sb.append("\t\"separatorChar\" = \"").append(delimiter).append("\",\r\n");
        sb.append("\t\"quoteChar\" = \"\\\"\"\r\n");
        sb.append(")\r\n");
        sb.append("STORED AS INPUTFORMAT\r\n");
        sb.append("\t'org.apache.hadoop.mapred.TextInputFormat'\r\n");
        sb.append("OUTPUTFORMAT\r\n");
        sb.append("\t'org.apache.hadoop.hive.ql.io.HiveIgnoreKeyTextOutputFormat'\r\n");

        // LOCATION always ends with a slash, so basePath /warehouse and table orders give
        // /warehouse/orders/.
        if (!locationPath.endsWith("/")) {
            locationPath += "/";
        }
        sb.append("LOCATION\r\n");
        sb.append("\t'").append(locationPath).append("'\r\n");
        sb.append("TBLPROPERTIES (\r\n");
        sb.append("\t'has_encrypted_data'='false'\r\n");
        sb.append(")");

        // The DDL is saved in the target folder as the table name followed by _createTable.txt.
        String outputPath = FileUtil.combinePath(targetFolder, tableName + "_createTable.txt");
        FileUtil.writeText(sb.toString(), outputPath);
    }

	@Override
	public String getDescription()
	{
		return null;
	}

    private static final String timestampPattern = "yyyyMMddHHmmssSSS";
}
