// Seeds the plainest data a try needs. Idempotent: every seeded object carries a seed_key and is
// only created when no object with that key exists. Run by start.sh after the server answers.
const Parse = require('parse/node');
const config = require('./config');
const bcrypt = require('bcryptjs');

Parse.initialize(config.appId, undefined, config.masterKey);
Parse.serverURL = config.serverURL;
const M = { useMasterKey: true };

// The sign-in accounts (also listed in README.md).
const USERS = {
  admin: { username: 'admin@example.com', password: 'admin-pass-1', firstName: 'Alex', lastName: 'Admin' },
  staff: { username: 'staff@example.com', password: 'staff-pass-1', firstName: 'Sam', lastName: 'Staff' },
  guardian: { username: 'guardian@example.com', password: 'guardian-pass-1', firstName: 'Gabi', lastName: 'Guardian' },
  // A guardian of two children at the school (copying a schedule to siblings needs two).
  guardian2: { username: 'guardian2@example.com', password: 'guardian-pass-2', firstName: 'Robin', lastName: 'Lind' },
  // A shared school device (a multi-user account, signed in by number) and the staff member who
  // unlocks it with a PIN.
  device: { username: '+46700000100', password: 'device-pass-1', firstName: 'Bumblebees', lastName: 'Tablet' },
  pinStaff: { username: 'robin@example.com', password: 'robin-pass-1', firstName: 'Robin', lastName: 'Rowan' },
};
const PIN = '1234';

const SCHOOL_NAME = 'sunflower-preschool';

// Flags of the modules that the base subscription includes (not sold one by one in the app's
// module manager, admin/admin/invoice/Module.kt). Every module that is sold there stays off and
// has no trial date: it is switched on only through the app's own admin job.
const BASE_MODULE_FLAGS = {
  superModAndroid: true,
  sickModAndroid: true,
  bloggModAndroid: true,
  blogModAndroid: true,
  portModAndroid: true,
  uploadModAndroid: true,
  classListModAndroid: true,
  classListModAndroidParents: true,
  contactModAndroid: true,
  notesModAndroid: true,
  notesModAndroidParents: true,
  boxModAndroid: true,
  eventsModAndroid: true,
};
const SOLD_MODULE_FLAGS = {
  scheduleModAndroid: false,
  scheduleModAndroidTeacher: false,
  statModAndroid: false,
  skaModAndroidTeacher: false,
  skaModAndroidParent: false,
  docsModAndroid: false,
  obsModAndroidTeacher: false,
  obsModAndroidParent: false,
  groupsModAndroid: false,
  lostAndFoundModAndroidTeacher: false,
  lostAndFoundModAndroidParent: false,
  foodModAndroid: false,
  staffCheckingModAndroid: false,
  event3ModAndroid: false,
  itModAndroidTeacher: false,
  itModAndroidParent: false,
  videoModAndroid: false,
  googleTranslateAndroid: false,
};

async function bySeedKey(className, key) {
  const q = new Parse.Query(className);
  q.equalTo('seed_key', key);
  return q.first(M);
}

async function ensure(className, key, data) {
  const found = await bySeedKey(className, key);
  if (found) return { obj: found, created: false };
  const obj = new (Parse.Object.extend(className))();
  obj.set('seed_key', key);
  obj.set(data);
  await obj.save(null, M);
  return { obj, created: true };
}

async function ensureUser(key, u, extraFields = {}) {
  let user = await bySeedKey('_User', key);
  if (user) return user;
  // An account signed in by number (the shared device) has that number as its phone (the app shows
  // a school account's phone, User.getLoginName, from user_extra.primary_phone).
  const extra = (await ensure('User_extra', `${key}-extra`, u.username.startsWith('+') ? { primary_phone: u.username } : { email: u.username })).obj;
  user = new Parse.User();
  const data = Object.assign({
    seed_key: key,
    username: u.username,
    password: u.password,
    email: u.username,
    emailVerified: true,
    firstName: u.firstName,
    lastName: u.lastName,
    user_type: 20, // an email account (enums/UserType.kt)
    UAL: 4, // the user agreement is accepted (AppController: UAL < 4 asks for it)
    update_user_roles: 1,
    user_extra: extra,
  }, extraFields);
  // A field given as null is left out (the device account has no e-mail).
  Object.keys(data).filter((k) => data[k] === null).forEach((k) => delete data[k]);
  user.set(data);
  const acl = new Parse.ACL();
  acl.setPublicReadAccess(true);
  user.setACL(acl);
  await user.save(null, M);
  acl.setWriteAccess(user.id, true);
  user.setACL(acl);
  await user.save(null, M);
  extra.set('user_object_id', user.id);
  await extra.save(null, M);
  return user;
}

async function main() {
  await ensure('api_version', 'api-version', {
    depricated_and: 0,
    abandoned_and: 0,
  });

  const settings = (await ensure('school_settings', 'school-settings', {
    school_name: SCHOOL_NAME,
    allow_mass_kid_check: true,
    absence_has_report_back: true,
    preschool_open_times: { start: '07:00', end: '17:30' },
  })).obj;

  const school = (await ensure('schools', 'school', Object.assign({
    schoolName: SCHOOL_NAME,
    display_school_name: 'Sunflower Preschool',
    territory: 752,
    timezone: 'Europe/Stockholm',
    school_setting: settings,
  }, BASE_MODULE_FLAGS, SOLD_MODULE_FLAGS))).obj;
  if (!settings.get('school_obj_id')) {
    settings.set('school_obj_id', school.id);
    await settings.save(null, M);
  }

  // The school is a customer with a billing agreement (its active invoice row) that has bought
  // no module yet: the module manager (admin/admin/invoice) reads and records purchases on it.
  await ensure('invoice', 'invoice', {
    school,
    schoolName: SCHOOL_NAME,
    active: true,
    invoice_start: new Date('2026-01-01T00:00:00Z'),
    notice_days: 90,
  });

  // The school's schedule locking (admin lock settings and locked weeks read and save this one row).
  await ensure('lock_schedule', 'lock-schedule', { school: SCHOOL_NAME, school_pointer: school, dynamic_lock_days: 0 });

  const deps = [];
  for (const [key, name] of [['dep-1', 'Bumblebees'], ['dep-2', 'Ladybirds']]) {
    deps.push((await ensure('dep_con', key, {
      klassName: name,
      school: SCHOOL_NAME,
      school_pointer: school,
      isDep: true,
    })).obj);
  }

  const kidsData = [
    ['kid-1', 'Astrid', 'Berg', 0],
    ['kid-2', 'Bo', 'Lind', 0],
    ['kid-3', 'Cleo', 'Holm', 1],
    ['kid-4', 'Dani', 'Ek', 1],
  ];
  const kids = [];
  for (const [key, first, last, d] of kidsData) {
    const kidExtra = (await ensure('kids_extra', `${key}-extra`, {
      school_pointer: school,
      school_name: SCHOOL_NAME,
    })).obj;
    const { obj: kid } = await ensure('kids', key, {
      firstName: first,
      lastName: last,
      kidName: `${first} ${last}`,
      school: SCHOOL_NAME,
      school_pointer: school,
      department: deps[d].get('klassName'),
      departmentPointer: deps[d],
      kidCheckIn: false,
      kidSick: false,
      kid_extra: kidExtra,
    });
    if (!kidExtra.get('kid_object_id')) {
      kidExtra.set('kid_object_id', kid.id);
      await kidExtra.save(null, M);
    }
    kids.push(kid);
  }

  const admin = await ensureUser('user-admin', USERS.admin);
  const staff = await ensureUser('user-staff', USERS.staff);
  const guardian = await ensureUser('user-guardian', USERS.guardian);
  const device = await ensureUser('user-device', USERS.device, { user_type: 1, theSchool: SCHOOL_NAME, email: null, emailVerified: null });
  // The PIN is kept as the app's BCrypt (jBCrypt) writes it: the $2a$ form of the hash.
  const pinStaff = await ensureUser('user-pin-staff', USERS.pinStaff, { multi_pin_code: bcrypt.hashSync(PIN, 10).replace(/^\$2b\$/, '$2a$') });

  async function role(key, user, data) {
    const setting = (await ensure('user_role_settings', `${key}-setting`, {
      school: SCHOOL_NAME,
      schoolPointer: school,
      role_type: data.role_type,
      status: 40,
    })).obj;
    return (await ensure('user_roles', key, Object.assign({
      user,
      school: SCHOOL_NAME,
      school_pointer: school,
      status: 40, // active (login/model/UserRoleStatus.kt)
      user_role_setting: setting,
    }, data))).obj;
  }

  await role('role-admin', admin, { role_type: 550, staff_primary_dep: deps[0], configuration: {}, relation: 'Personal' });
  await role('role-staff', staff, { role_type: 450, staff_primary_dep: deps[0], configuration: {}, relation: 'Personal' });
  // The staff member's role on the shared device (multi_user): chosen there, unlocked by the PIN.
  await role('role-device-staff', pinStaff, { multi_user: device, role_type: 400, staff_primary_dep: deps[0], configuration: {}, relation: 'Personal' });
  const guardianRole = await role('role-guardian', guardian, {
    role_type: 350,
    kid: kids[0],
    kid_object_id: kids[0].id,
    relation: 'Parent',
  });
  async function relative(kid, guardianRole) {
    const rel = kid.get('relatives') || [];
    if (!rel.some((r) => r.id === guardianRole.id)) {
      kid.set('relatives', rel.concat([guardianRole]));
      await kid.save(null, M);
    }
  }
  await relative(kids[0], guardianRole);
  const guardian2 = await ensureUser('user-guardian-2', USERS.guardian2);
  for (const [key, kid] of [['role-guardian-2a', kids[1]], ['role-guardian-2b', kids[3]]]) {
    await relative(kid, await role(key, guardian2, { role_type: 350, kid, kid_object_id: kid.id, relation: 'Parent' }));
  }
  // A few curricula (the preschool curriculum's goals, territory 752) and blog tags, as the
  // school's data would have them: upload, SKA and statistics pick from these. The base fields are
  // Swedish; a device in another language reads the en_ fields (model/Curriculum.kt), and the
  // statistics count a goal by its sub-category there ("Goals") and by its catalog's name, which
  // stays the same in English.
  const curricula = [
    ['curriculum-1', ['Normer och värden', 'Respekt för andra', 'Varje barn utvecklar respekt för alla människor.'],
      ['Norms and values', 'Respect for others', 'Each child develops respect for all people.'], '#E57373'],
    ['curriculum-2', ['Omsorg, utveckling och lärande', 'Nyfikenhet och lek', 'Varje barn utvecklar nyfikenhet och lust att leka och lära.'],
      ['Care, development and learning', 'Curiosity and play', 'Each child develops curiosity and the desire to play and learn.'], '#64B5F6'],
    ['curriculum-3', ['Barns delaktighet och inflytande', 'Att vara delaktig', 'Varje barn utvecklar förmågan att uttrycka tankar och åsikter.'],
      ["Children's participation and influence", 'Taking part', 'Each child develops the ability to express thoughts and views.'], '#81C784'],
  ];
  for (const [key, [category, title, content], [enCategory, enTitle, enContent], color] of curricula) {
    await ensure('curriculums', key, {
      territory: 752, catalog: 'LPFÖ 18', category, sub_category: 'Mål', title, content, tags: [category],
      en_catalog: 'LPFÖ 18', en_category: enCategory, en_sub_category: 'Goals', en_title: enTitle, en_content: enContent, en_tags: [enCategory],
      tags_color: [color], category_color: color, order: Number(key.slice(-1)),
    });
  }
  await ensure('doc_tags', 'doc-tag-1', { name: 'Outdoors', bg_color: '#4CAF50', order: 1, school: SCHOOL_NAME, school_pointer: school });
  await ensure('doc_tags', 'doc-tag-2', { name: 'Music', bg_color: '#2196F3', order: 2, school: SCHOOL_NAME, school_pointer: school });
  console.log('[backend] seed data in place');
}

main().catch((e) => {
  console.error('[backend] seeding failed:', e);
  process.exit(1);
});
