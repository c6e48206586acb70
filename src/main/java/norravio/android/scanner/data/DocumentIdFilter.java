package norravio.android.scanner.data;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.List;

// Accepts only file names that do not match the id of any of the given documents
class DocumentIdFilter implements FilenameFilter {
    final DocScannerRepository repository;
    final List documents;

    DocumentIdFilter(DocScannerRepository docscannerrepository, List list) {
        this.repository = docscannerrepository;
        this.documents = list;

    }

    @Override
    public boolean accept(File dir, String s)
    {
        for (Iterator iterator = documents.iterator(); iterator.hasNext();)
        {
            if (((DSDocument)iterator.next()).getId().equals(s))
            {
                return false;
            }
        }

        return true;
    }
}
