CREATE TABLE banner (
	id TEXT PRIMARY KEY,
	name TEXT,
	url TEXT,
	upload_time TEXT,
	link_type TEXT,
	link_url TEXT
);
