/*
 * Groups a statement with its sources, both fixed at construction; the target fields stay
 * assignable afterwards.
 */
package PrideRen;

public final class TransformSpec
{
	public final StatementNode statement;
	public final SourceNode[] sources;
	public TargetNode target;
	public SourceNode[] targets;
	public TargetNode[] targetArray;
	
	public TransformSpec(StatementNode statement, SourceNode[] sources)
	{
		this.statement = statement;
		this.sources = sources;
	}
}
