// Stand-in for the FloatingSearchView library's suggestion type, which no registry here serves.
package com.arlib.floatingsearchview.suggestions.model;

public interface SearchSuggestion {
}
