package galdatia.ads;

// One app of the exit screen's "more apps" feed.
public class helptodevloper {
	public String id, name, Applink, iconlink, description;
}
