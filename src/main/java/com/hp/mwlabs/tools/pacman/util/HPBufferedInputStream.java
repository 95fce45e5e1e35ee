package com.hp.mwlabs.tools.pacman.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered input stream whose buffer is pre-filled by a background thread.
 */
public class HPBufferedInputStream extends FilterInputStream {
    /**
     * Buffer rules match BufferedInputStream. In addition, FillThread calls the public
     * fill() every 50 ms while the stream is open, holding the stream's lock.
     */
    private static int defaultBufferSize = 5000;
    protected byte buf[];
    protected int count;
    protected int pos;
    protected int markpos = -1;
    protected int marklimit;
    private void ensureOpen() throws IOException {
	if (in == null)
	    throw new IOException("Stream closed");
    }
    public HPBufferedInputStream(InputStream in) {
        this(in, defaultBufferSize);
    }
    public HPBufferedInputStream(InputStream in, int size) {
	super(in);
	if (size <= 0) {
	    throw new IllegalArgumentException("Buffer size <= 0");
	}
	buf = new byte[size];
	
	// fill it up!
	fillerUp = new FillThread(this);
	// The filler starts inside the constructor, before any subclass constructor has finished.
	fillerUp.start();
    }

    private FillThread fillerUp;
    
    public static class FillThread extends Thread
    {
		private final HPBufferedInputStream owner;
		
		boolean m_done;
		public FillThread(HPBufferedInputStream owner)
		{
			this.owner = owner;
			
			m_done = false;
		}
		public void setDone(boolean done) { m_done = done; }
		/**
		 * Stops when setDone(true) is called or when any exception occurs; the exception is
		 * dropped.
		 */
		public void run()
		{
			try
			{
				while (!m_done)
				{
					synchronized (owner)
					{
						owner.fill();
					}
					sleep(50);
				}
			}
			catch (Exception e)
			{
			}
		}

    }
    
    /**
     * Fills the buffer with more data, taking into account 
     * shuffling and other tricks for dealing with marks.
     */
    public void fill() throws IOException {
	// With no mark, pos resets to 0 and buffered bytes are dropped. With a mark and a full buffer,
	// the marked tail is moved down (markpos 1000, pos 5000 leaves pos 4000). Otherwise the mark
	// is dropped once the buffer reaches marklimit, or the buffer grows to min(2*pos, marklimit),
	// e.g. pos 5000 with limit 8000 gives 8000.
	int sz = buf.length;

	if (markpos < 0)
	    pos = 0;            /* no mark: throw away the buffer */
	else if (pos >= buf.length)  /* no room left in buffer */
	    if (markpos > 0) {  /* can throw away early part of the buffer */
		sz = pos - markpos;
		System.arraycopy(buf, markpos, buf, 0, sz);
		pos = sz;
		markpos = 0;
	    } else if (buf.length >= marklimit) {
		markpos = -1;   /* buffer got too big, invalidate mark */
		pos = 0;        /* drop buffer contents */
	    } else {            /* grow buffer */
		int nsz = pos * 2;
		if (nsz > marklimit)
		    nsz = marklimit;
		byte nbuf[] = new byte[nsz];
		System.arraycopy(buf, 0, nbuf, 0, pos);

		buf = nbuf;
	    }
	// Set before reading so that end of stream or a zero-byte read leaves no stale bytes counted.
	count = pos;
	int n = in.read(buf, pos, buf.length - pos);
	if (n > 0)
	    count = n + pos;
    }

    public synchronized int read() throws IOException {
	ensureOpen();
	if (pos >= count) {
	    fill();
	    if (pos >= count)
		return -1;
	}
	return buf[pos++] & 0xff;
    }

    /**
     * Read bytes into a portion of an array, reading from the underlying
     * stream at most once if necessary.
     */
    private int read1(byte[] b, int off, int len) throws IOException {
	int avail = count - pos;
	if (avail <= 0) {
	    /* If the requested length is at least as large as the buffer, and
	       if there is no mark/reset activity, do not bother to copy the
	       bytes into the local buffer.  In this way buffered streams will
	       cascade harmlessly. */
	    if (len >= buf.length && markpos < 0) {
		// Large reads with no mark skip the buffer.
		return in.read(b, off, len);
	    }
	    fill();
	    avail = count - pos;
	    if (avail <= 0) return -1;
	}
	int cnt = (avail < len) ? avail : len;
	System.arraycopy(buf, pos, b, off, cnt);
	pos += cnt;
	return cnt;
    }

    public synchronized int read(byte b[], int off, int len)
	throws IOException
    {
	ensureOpen();
	// The OR is negative if any term is, catching a negative off or len, off+len overflow, and a
	// range past the end of b.
	if ((off | len | (off + len) | (b.length - (off + len))) < 0) {
	    throw new IndexOutOfBoundsException();
	} else if (len == 0) {
	    return 0;
	}

	int n = 0;
	for (;;) {
	    int nread = read1(b, off + n, len - n);
	    if (nread <= 0)
		return (n == 0) ? nread : n;
	    n += nread;
	    if (n >= len)
		return n;
	    // if not closed but no bytes available, return
	    int available = in.available();
	    // Once some bytes are read, return rather than block if the source reports none ready.
	    if (available <= 0)
		return n;
	}
    }

    public synchronized long skip(long n) throws IOException {
	ensureOpen();
	if (n <= 0) {
	    return 0;
	}
	long avail = count - pos;

	if (avail <= 0) {
	    // If no mark position set then don't keep in buffer
	    if (markpos <0)
		return in.skip(n);

	    // Fill in buffer to save bytes for reset
	    fill();
	    avail = count - pos;
	    if (avail <= 0)
		return 0;
	}

	long skipped = (avail < n) ? avail : n;
	pos += skipped;
	return skipped;
    }
    public synchronized int available() throws IOException {
	ensureOpen();
	// Buffered bytes plus whatever the source reports.
	return (count - pos) + in.available();
    }
    public synchronized void mark(int readlimit) {
	marklimit = readlimit;
	markpos = pos;
    }
    public synchronized void reset() throws IOException {
	ensureOpen();
	if (markpos < 0)
	    throw new IOException("Resetting to invalid mark");
	pos = markpos;
    }
    public boolean markSupported() {
	return true;
    }
    public void close() throws IOException {
	if (in == null)
	    return;
	in.close();
	in = null;
	buf = null;
	
	// The filler sees the flag only on its next loop check, up to 50 ms later.
	this.fillerUp.setDone(true); // shutdown filler....
    }
}
