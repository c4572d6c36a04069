/*
 * Stack of tag names with a counter per entry, kept in two parallel arrays indexed by pos, the
 * entry count; current is a separate value not tied to the stack.
 */
package PrideRen;

class TagStack {
	private String[] stack;
	private int[] numbers;
	private int size;
	private int pos;
	private int current;

	public TagStack() {
		this.stack = new String[16];
		this.numbers = new int[16];
		this.size = 16;
		this.pos = 0;
		this.current = 0;
	}

	/**
	 * Only the count is reset; old slots are overwritten by later pushes.
	 */
	public void clear() {
		this.pos = 0;
	}

	public void push(final String item) {
		// Both arrays double together when full, so the 17th push grows them from 16 to 32 and
		// copies the first 16 entries.
		if (this.pos == this.size) {
			this.size *= 2;
			final String[] tempStack = new String[this.size];
			System.arraycopy(this.stack, 0, tempStack, 0, this.pos);
			this.stack = tempStack;
			final int[] tempNumbers = new int[this.size];
			System.arraycopy(this.numbers, 0, tempNumbers, 0, this.pos);
			this.numbers = tempNumbers;
		}
		this.stack[this.pos] = item;
		// A pushed entry always starts with a counter of 0.
		this.numbers[this.pos] = 0;
		++this.pos;
	}

	public void pop() {
		--this.pos;
	}

	public void setCurrent(final int val) {
		this.current = val;
	}

	public int getCurrent() {
		return this.current;
	}

	public String peek() {
		// peek and the top-number methods read index pos - 1, so they need at least one pushed
		// entry.
		return this.stack[this.pos - 1];
	}

	public String get(final int n) {
		return this.stack[n];
	}

	public void setTopNumber(final int num) {
		this.numbers[this.pos - 1] = num;
	}

	public int getTopNumber() {
		return this.numbers[this.pos - 1];
	}

	public int getNumber(final int num) {
		return this.numbers[num];
	}

	public void incrementTopNumber() {
		++this.numbers[this.pos - 1];
	}

	public int size() {
		return this.pos;
	}
}
