package unnamed;

public final class ByteSource implements Node {

	public byte[] data; 
	public Node inner; 

	/**
	 * @param drop
	 * @param data
	 */
	public ByteSource(Node drop, byte[] data) { 
		this(drop, data, 0, data.length);
	}  

	/** 
	 * @param ir
	 * @param data
	 * @param startOff
	 * @param len
	 */
	private ByteSource(Node ir, byte[] data, int startOff, int len) { 
		// Only len bytes are copied into a new array, so later changes to the caller's array do
		// not show.
		this.data = new byte[len]; 
		this.inner = ir;
		System.arraycopy(data, 0, this.data, 0, len);
	}  
}
