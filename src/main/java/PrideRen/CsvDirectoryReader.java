/*
 * Lists the files under a URI that pass include patterns and an optional table name, and emits one
 * output row per file with its table name, uri and display path. A URI that does not look like a
 * folder is handled as one file. Otherwise the FileSource entries are walked: subdirectories
 * recurse by running a fresh CsvDirectoryReader with the prefix extended by the subdirectory name
 * and "_", and files are filtered before processFile emits their row. findSecondaryPath runs the
 * same step as a nested query and returns the display path of the row naming a given table.
 */
package PrideRen;

import java.io.IOException;

public class CsvDirectoryReader implements StepInterface
{
	private String tableName;

	@Override
	public String getDescription()
	{
		return null;
	}

	@Override
	public void execute(StepContext runner) throws SchemaException
	{
		// meta supplies scanSubdirectories and the includeFiles list that matchesFile uses.
		CsvOutputMeta meta=CsvOutputMeta.forConfig(runner.getConfig());
		String uri=runner.getParameter("uri");
		String __prefix,__nav;
		// Opened for both branches and closed in each finally, even when processing throws.
		FileSource indir = FileSourceFactory.open(uri,runner.getConfig());
		// An instance field read later by processDirectory and processFile, so each run needs its
		// own instance, as the recursion provides.
		tableName=runner.getParameter("tablename");
		if(!isFolderUri(uri))
		{
			// For example "dir/sales.csv" with no tablename gives tableName "sales.csv".
			if(FileUtil.isNullOrEmpty(tableName))
				tableName=getBaseFileName(uri);
			try
			{
				processFile(runner,"",uri,tableName);
			}
			finally
			{
				indir.close();
			}
		}
		else
		{
			// Nested runs receive a prefix such as "sub_"; a top-level run starts with "".
			__prefix=FileUtil.valueOrDefault(
				runner.getParameter("__prefix"),"");
			__nav=FileUtil.valueOrDefault(
				runner.getParameter("__nav"),"");
			try
			{
				processDirectory(runner, indir, meta, __prefix, __nav, uri);
			}
			finally
			{
				indir.close();
			}
		}
	}

	private void processDirectory(StepContext runner, FileSource indir, CsvOutputMeta meta, String __prefix, String __nav, String uri) throws SchemaException
	{
		if(!FileUtil.isNullOrEmpty(__nav))
		{
			indir.select(__nav);
		}
		for(String fname: indir.listEntries())
		{
			if(FileUtil.isNullOrEmpty(fname))
				continue;
			// An entry that cannot be selected is skipped without deselect; every selected entry
			// is deselected at the end of its iteration.
			if(!indir.select(fname))
				continue;
			if(fname.endsWith("/") || fname.endsWith("\\"))
			// a subdirectory has the '/' or '\' postfix added to it
			{
				// The prefix grows per level: prefix "a_" with subdir "b" becomes "a_b_".
				String subdir=fname.substring(0,fname.length()-1);
				ColumnInfo params=runner.newParameters();
				FileUtil.copySettings(runner.getConfig(),params,false);
				params.set("uri",indir.getCurrentUri());
				params.set("__prefix",__prefix + subdir + "_");
				// The child parameters are built either way but run only when scanSubdirectories
				// is set; the child's uri is the selected subdirectory.
				if(meta.scanSubdirectories)
					runner.runStep(new CsvDirectoryReader(),
						params);
			}
			else // fname is a file name
			{
				boolean IncludeSubDirs = FileUtil.toBoolean(
						runner.getParameter("IncludeSubDirs"),
						false);
				String secondarypath = buildRelativePath(IncludeSubDirs,
						uri, fname);
				// A null relative path skips the file.
				if(secondarypath!=null)
				{
					boolean matched=false;
					if(this.tableName!=null)
					/* If tableName is provided, we're interested only in a file with that name,
					 * else, we want all of them */
					{
						matched=matchesFile(this.tableName,
							secondarypath,__prefix,meta.includeFiles);
					}
					// With no table name every file goes on to processFile, which applies its own
					// IncludeFiles filter.
					if(FileUtil.isNullOrEmpty(this.tableName) || matched)
					{
						processFile(runner,__prefix,indir.getCurrentUri(),secondarypath);
					}
				}
			}
			indir.deselect();
		}
	}

	private void processFile(StepContext runner, String __prefix, String filename, String secondarypath) throws SchemaException
	{
		// Defaults to CSV,TXT,TAB; both the list and the path are upper-cased, so matching ignores
		// case.
		String IncludeFiles = FileUtil.valueOrDefault(
				runner.getParameter("IncludeFiles"), "CSV,TXT,TAB").toUpperCase();
		boolean ExcludeFileExtensions = FileUtil.toBoolean(
				runner.getParameter("ExcludeFileExtensions"),
				false);
		boolean matched=matchesIncludePatterns(secondarypath.toUpperCase(),IncludeFiles);
		String fullName=__prefix + secondarypath;
		// An unmatched file is still emitted when tableName is set and names it, extensions aside.
		if(!matched)
			if(tableName==null)
				return;
			else
				if(!sameNameIgnoringExtension
					(fullName,tableName))
					return;
		String basename = resolveTableName(tableName, fullName, ExcludeFileExtensions);
		runner.setOutput("BaseTableName", basename);
		runner.setOutput("TableName",basename);
		runner.setOutput("other:uri",filename);
		// Every underscore in the prefix becomes a slash, followed by the part of filename past
		// the length of the uri parameter.
		runner.setOutput("other:secondarypath",__prefix.replace("_","/")+filename.substring(runner.getParameter("uri").length()));
		runner.emitRow();
	}

	private static String resolveTableName(String tableName, String fullName, boolean ExcludeFileExtensions)
	{
		// An explicit table name wins; otherwise the prefixed name is used, minus its extension
		// when ExcludeFileExtensions is true, and kept whole if removal throws.
		String basename=tableName;
		if(basename==null)
		{
			basename=fullName;
			if(ExcludeFileExtensions)
				try
				{
					basename=FileUtil.removeExtension(fullName);
				}
				catch (Exception ex)
				{
				}
		}
		return basename;
	}
	
	public static String findSecondaryPath(StepContext runner,
		ColumnInfo params, String tableName)throws SchemaException
	{
		String secondarypath=null;
		// The loop never stops early, so the last row whose TableName matches supplies the result,
		// and null is returned when none does.
		for(ColumnInfo info:runner.collectResults(
			new CsvDirectoryReader(),params))
		{
			String name=info.get("TableName");
			
			if(CsvDirectoryReader.sameNameIgnoringExtension(
				name,tableName.toUpperCase()))
			secondarypath=info.get("other:secondarypath");
		}
		return secondarypath;
	}

	private static boolean matchesFile(String tableName,
			String secondarypath,String __prefix,String IncludeFiles) throws SchemaException
	{
		// A file that fails the include patterns never matches.
		if(!matchesIncludePatterns(secondarypath,IncludeFiles))
			return false;
		// Stays false when neither name has a dot. For prefix "sub_", path "orders.csv" and
		// tableName "sub_orders", both sides reduce to SUB_ORDERS, and SUB_ORDERS.CSV starts with
		// SUB_ORDERS, so the file matches.
		boolean result=false;
		String fullPath=(__prefix+secondarypath).toUpperCase();
		String upperTableName=tableName.toUpperCase();
		// If there's a dot in either name, the names are compared
		// without their extensions:
		if(fullPath.lastIndexOf(".")>-1
				||
			upperTableName.lastIndexOf(".")>-1)
		{
			try
			{
				fullPath=FileUtil.removeExtension(fullPath);
				upperTableName=FileUtil.removeExtension(upperTableName);
			}
			catch (IOException e)
			{
			}
			result=fullPath.equals(upperTableName);
			if(result)
				result=(__prefix+secondarypath).toUpperCase()
					.startsWith(tableName.toUpperCase());
		}
		return result;
	}

	private static boolean matchesIncludePatterns(
			String secondarypath, String IncludeFiles)
	{
		// A null list matches nothing.
		if(IncludeFiles==null)
			return false;
		// Each entry is widened to a wildcard: "CSV" becomes "*.CSV", ".txt" becomes "*.txt", and
		// an entry starting with * is used as it is.
		String[] matches=FileUtil.split(IncludeFiles,true,",");
		for(int i=0;i<matches.length;i++)
		{
			String p=matches[i];
			if(p!=null && p.length() > 0)
			{
				char c=p.charAt(0);
				if(c=='.')
					p="*"+p;
				else if(c!='*')
					p="*." + p;
			}
			if(FileUtil.matchesWildcard(p, secondarypath))
				return true;
		}
		return false;
	}

	public static String stripExtension(String dirEntryName)
	{
		// Drops as many trailing characters as getExtension returns for the name.
		return dirEntryName.substring(0,dirEntryName.length()-
				FileUtil.getExtension(dirEntryName).length());
	}

	public static boolean sameNameIgnoringExtension(String fullName, String tableName)
	{
		// One side loses its extension only when the other has none, so "orders.csv" and "ORDERS"
		// compare equal while "orders.csv" and "orders.txt" do not.
		if(FileUtil.getExtension(fullName).length()==0
			&&
			FileUtil.getExtension(tableName).length()>0)
			tableName=stripExtension(tableName);
		if(FileUtil.getExtension(tableName).length()==0
			&&
			FileUtil.getExtension(fullName).length()>0)
			fullName=stripExtension(fullName);
		return fullName.toUpperCase().equals(tableName.toUpperCase());
	}

	public static String buildRelativePath(
		boolean IncludeSubDirs, String uri, String filename)
			throws SchemaException
	{
		String secondarypath;
		try
		{
			// By default only the file name, with backslashes treated as slashes.
			secondarypath = FileUtil.getFileName(filename.replace("\\", "/"));
			if (IncludeSubDirs)
				secondarypath = filename.substring(
					stripScheme(uri).length()).replace("\\", "_").replace("/", "_");
		}
		catch (Exception ex)
		{
			// Any failure becomes a SchemaException with code "300".
			throw new SchemaException("300", FileUtil.getErrorMessage(ex));
		}
		return secondarypath;
	}

	public static String stripScheme(String uri)
	{
		// The prefixes are tested one after another, so a uri can lose more than one of them.
		if(uri.startsWith("gdrive://"))
			uri=uri.substring("gdrive://".length());
		if(uri.startsWith("s3://"))
			uri=uri.substring("s3://".length());
		if(uri.startsWith("sp://"))
			uri=uri.substring("sp://".length());
		if(uri.startsWith("box://"))
			uri=uri.substring("box://".length());
		if(uri.startsWith("ftp://"))
			uri=uri.substring("ftp://".length());
		if(uri.startsWith("dropbox://"))
			uri=uri.substring("dropbox://".length());
		if(uri.startsWith("azureblob://"))
			uri=uri.substring("azureblob://".length());
		return uri;
	}

	public static String getBaseFileName(String uri)
	{
		// If the uri holds any backslash, only backslashes split it; with no separator the whole
		// uri is returned.
		int p=uri.contains("\\")?uri.lastIndexOf("\\")
			:uri.lastIndexOf("/");
		String uriBaseName=uri;
		if(p!=-1)
			uriBaseName=uri.substring(p+1);
		return uriBaseName;
	}

	public static boolean isFolderUri(String uri)
	{
		// For example "dir/data" counts as a folder, while "dir/data.csv" and a brace-wrapped
		// value do not.
		return (
			(!uri.startsWith("http://") && !uri.startsWith("https://"))
			// - these indicate remote files,
			// so no directory scanning is done.
			&&	!getBaseFileName(uri).contains(".")
			&&	! (uri.startsWith("{") && uri.endsWith("}"))
		);
	}
}
