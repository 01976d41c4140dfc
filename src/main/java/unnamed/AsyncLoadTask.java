/*
 * Loads data on a worker thread: the editor's loader reads its source with the query, and the
 * result vector is prepared and handed to the editor to show.
 */
package unnamed;

import java.util.Vector;

final class AsyncLoadTask implements Runnable {

	private final ProgressListener l;
	private final DocumentEditor ed;
	private final LoadQuery q;

	AsyncLoadTask(final DocumentEditor ed, final LoadQuery q, final ProgressListener l) {
		this.ed = ed;
		this.q = q;
		this.l = l;
	}

	public final void run() {
		try {
			final Vector t = DocumentEditor.getLoader(ed).load(DocumentEditor.getSource(ed), q, l);
			Graphics.prepareList(t);
			DocumentEditor.showResults(ed, t, DocumentEditor.getResults(ed));
		} finally {
			// The progress listener is finished even when loading throws.
			l.finish();
		}
	}
}
