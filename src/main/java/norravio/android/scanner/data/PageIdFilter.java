package norravio.android.scanner.data;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.List;

// Accepts only file names that do not match the id of any of the given pages
class PageIdFilter implements FilenameFilter
{

    @Override
    public boolean accept(File dir, String s)
    {
        for (Iterator iterator = pages.iterator(); iterator.hasNext();)
        {
            if (((DSPage)iterator.next()).getId().equals(s))
            {
                return false;
            }
        }

        return true;
    }

    final DocScannerRepository repository;
    final List pages;

    PageIdFilter(DocScannerRepository docscannerrepository, List list)
    {
        this.repository = docscannerrepository;
        this.pages = list;
    }
}
