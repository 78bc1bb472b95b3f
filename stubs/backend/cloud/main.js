// Cloud code of the backend stand-in. Each function is written from the app's calls (the
// parameters it sends and what it reads back) and works on the database.
require('./login');
require('./absence');
require('./kids');
require('./admin');
require('./account');
require('./misc');
require('./events');
